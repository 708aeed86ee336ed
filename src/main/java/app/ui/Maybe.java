package app.ui;

/**
 * A value or its absence, for Rx streams (which carry no nulls): the buses emit an empty Maybe to
 * clear what they last sent.
 */
public final class Maybe<T> {

    private static final Maybe<?> EMPTY = new Maybe<>(null);

    private final T value;

    private Maybe(T value) {
        this.value = value;
    }

    public static <T> Maybe<T> of(T value) {
        return new Maybe<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> empty() {
        return (Maybe<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "Maybe.empty" : "Maybe(" + value + ")";
    }
}
