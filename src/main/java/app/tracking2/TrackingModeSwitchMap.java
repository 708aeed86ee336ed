/*
 * Holds two lookup tables indexed by the ordinal of webtrekk Logger.Level, each mapping NONE to 1,
 * BASIC to 2 and every other level to 0.
 */
package app.tracking2;

public final class TrackingModeSwitchMap
{
    public static final int[] $SwitchMap$caldalin$android$sdk$b_2$a_2 = new int[webtrekk.android.sdk.Logger.Level.values().length];
    public static final int[] $SwitchMap$caldalin$android$sdk$b_2$a_2$;

    /**
     * Runs once when the class loads; both tables receive the same two entries.
     */
    static
    {
        webtrekk.android.sdk.Logger.Level none = webtrekk.android.sdk.Logger.Level.NONE;
        $SwitchMap$caldalin$android$sdk$b_2$a_2[none.ordinal()] = 1;
        webtrekk.android.sdk.Logger.Level basic = webtrekk.android.sdk.Logger.Level.BASIC;
        $SwitchMap$caldalin$android$sdk$b_2$a_2[basic.ordinal()] = 2;
        $SwitchMap$caldalin$android$sdk$b_2$a_2$ = new int[webtrekk.android.sdk.Logger.Level.values().length];
        $SwitchMap$caldalin$android$sdk$b_2$a_2$[none.ordinal()] = 1;
        $SwitchMap$caldalin$android$sdk$b_2$a_2$[basic.ordinal()] = 2;
    }
}
