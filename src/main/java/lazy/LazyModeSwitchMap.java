package lazy;

import kotlin.LazyThreadSafetyMode;

/**
 * Lookup table from each LazyThreadSafetyMode ordinal to a case number: SYNCHRONIZED gives 1,
 * PUBLICATION 2 and NONE 3. Any constant not listed stays 0.
 */
public final class LazyModeSwitchMap {
    public static final int[] $SwitchMap$kotlin$LazyThreadSafetyMode = new int[LazyThreadSafetyMode.values().length];

    static {
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.NONE.ordinal()] = 3;
    }
}
