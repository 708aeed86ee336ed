/*
 * Fills three int tables indexed by ExceptionType ordinal, once, in the static initializer. A
 * switch reads table[type.ordinal()] and branches on the case numbers 1 to 4. Any type a table
 * does not assign stays 0, because new int arrays start zeroed.
 */
package analytics2;

import webtrekk.android.sdk.ExceptionType;

/**
 * Ordinal lookup tables for switches over {@link ExceptionType}: each table marks the
 * types that include uncaught, caught or custom exceptions respectively.
 */
public final class ExceptionModeSwitchMap {
    /**
     * Sized by values().length so any ordinal is a valid index, including the ordinals of types
     * left at 0.
     */
    public static final int[] UNCAUGHT_SWITCH_MAP = new int[ExceptionType.values().length];
    public static final int[] CAUGHT_SWITCH_MAP;
    public static final int[] CUSTOM_SWITCH_MAP;

    static {
        ExceptionType all = ExceptionType.ALL;
        UNCAUGHT_SWITCH_MAP[all.ordinal()] = 1;
        UNCAUGHT_SWITCH_MAP[ExceptionType.UNCAUGHT.ordinal()] = 2;
        ExceptionType uncaughtAndCaught = ExceptionType.UNCAUGHT_AND_CAUGHT;
        UNCAUGHT_SWITCH_MAP[uncaughtAndCaught.ordinal()] = 3;
        ExceptionType uncaughtAndCustom = ExceptionType.UNCAUGHT_AND_CUSTOM;
        UNCAUGHT_SWITCH_MAP[uncaughtAndCustom.ordinal()] = 4;
        // The other two tables are blank finals, so they must be created in this block before it
        // ends.
        CAUGHT_SWITCH_MAP = new int[ExceptionType.values().length];
        CAUGHT_SWITCH_MAP[all.ordinal()] = 1;
        CAUGHT_SWITCH_MAP[ExceptionType.CAUGHT.ordinal()] = 2;
        CAUGHT_SWITCH_MAP[uncaughtAndCaught.ordinal()] = 3;
        ExceptionType customAndCaught = ExceptionType.CUSTOM_AND_CAUGHT;
        CAUGHT_SWITCH_MAP[customAndCaught.ordinal()] = 4;
        CUSTOM_SWITCH_MAP = new int[ExceptionType.values().length];
        CUSTOM_SWITCH_MAP[all.ordinal()] = 1;
        CUSTOM_SWITCH_MAP[ExceptionType.CUSTOM.ordinal()] = 2;
        CUSTOM_SWITCH_MAP[customAndCaught.ordinal()] = 3;
        CUSTOM_SWITCH_MAP[uncaughtAndCustom.ordinal()] = 4;
    }
}
