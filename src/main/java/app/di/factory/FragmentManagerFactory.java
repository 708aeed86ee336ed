/*
 * Supplies a FragmentManager by asking a DialogFragmentHost for its activity's manager on each
 * get() and rejecting null.
 */
package app.di.factory;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentManagerFactory implements Provider<FragmentManager> {
    private final DialogFragmentHost module;

    public FragmentManagerFactory(DialogFragmentHost module) {this.module = module;}

    @Override
    public FragmentManager get() {return proxyProvideFragmentManager(module);}

    public static FragmentManagerFactory create(DialogFragmentHost module) {
        return new FragmentManagerFactory(module);
    }

    public static FragmentManager proxyProvideFragmentManager(DialogFragmentHost instance) {
        // Because the host calls getActivity(), this fails if the dialog fragment is not attached
        // to an activity at the time get() runs.
        return Preconditions.checkNotNull(instance.getFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
