package lazy;

import kotlin.jvm.functions.Function0;

import kotlin.LazyThreadSafetyMode;

public final class LazyKt extends LazyFunctions {
    /**
     * Leaves the thread-safety mode to LazyJvm.create; pass a mode to choose it.
     */
    public static <T> LazyValue<T> lazy(Function0<? extends T> callback) {
        return LazyJvm.create(callback);
    }

    public static <T> LazyValue<T> lazy(LazyThreadSafetyMode mode, Function0<? extends T> callback) {
        return LazyJvm.create(mode, callback);
    }
}
