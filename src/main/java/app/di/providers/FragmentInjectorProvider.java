/*
 * Supplies a new ShelfSubmutationsDialog on each get call through create, passing no dependencies
 * to its constructor.
 */
package app.di.providers;

import javax.inject.Provider;

public final class FragmentInjectorProvider implements Provider<ShelfSubmutationsDialog> {

    public static ShelfSubmutationsDialog create() {
        return new ShelfSubmutationsDialog();
    }

    @Override
    public ShelfSubmutationsDialog get() {
        return create();
    }
}
