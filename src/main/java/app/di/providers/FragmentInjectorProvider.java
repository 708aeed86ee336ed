package app.di.providers;

import z7.a_2;

/**
 * Returns a new ShelfSubmutationsDialog on each get(). The constructor takes nothing; its
 * dependency fields are assigned separately.
 */
public final class FragmentInjectorProvider implements a_2 {

    public static ShelfSubmutationsDialog create() {
        return new ShelfSubmutationsDialog();
    }

    @Override
    public ShelfSubmutationsDialog get() {
        return create();
    }
}
