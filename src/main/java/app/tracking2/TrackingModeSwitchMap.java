package app.tracking2;

public final class TrackingModeSwitchMap
{
    /**
     * Each array maps an enum ordinal to a case number: NONE gives 1, BASIC gives 2, and every
     * other constant stays 0.
     */
    public static final int[] $SwitchMap$caldalin$android$sdk$b_2$a_2 = new int[caldalin.android.sdk.b_2.a_2.values().length];
    public static final int[] $SwitchMap$caldalin$android$sdk$b_2$a_2$;

    static
    {
        caldalin.android.sdk.b_2.a_2 none = caldalin.android.sdk.b_2.a_2.NONE;
        $SwitchMap$caldalin$android$sdk$b_2$a_2[none.ordinal()] = 1;
        caldalin.android.sdk.b_2.a_2 basic = caldalin.android.sdk.b_2.a_2.BASIC;
        $SwitchMap$caldalin$android$sdk$b_2$a_2[basic.ordinal()] = 2;
        // Holds the same mapping as the first array.
        $SwitchMap$caldalin$android$sdk$b_2$a_2$ = new int[caldalin.android.sdk.b_2.a_2.values().length];
        $SwitchMap$caldalin$android$sdk$b_2$a_2$[none.ordinal()] = 1;
        $SwitchMap$caldalin$android$sdk$b_2$a_2$[basic.ordinal()] = 2;
    }
}
