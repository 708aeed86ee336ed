package lazy;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public final class LazyKt {
    /**
     * Leaves the thread-safety mode to kotlin.LazyKt.lazy; pass a mode to choose it.
     */
    public static <T> Lazy<T> lazy(Function0<? extends T> callback) {
        return kotlin.LazyKt.lazy(callback);
    }

    public static <T> Lazy<T> lazy(LazyThreadSafetyMode mode, Function0<? extends T> callback) {
        return kotlin.LazyKt.lazy(mode, callback);
    }
}
