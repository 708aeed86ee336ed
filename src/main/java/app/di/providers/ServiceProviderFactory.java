/*
 * Builds a new ShelfSubmutationsPresenter from a DataManager. of wraps the DataManager provider,
 * create builds from an already-resolved DataManager, and get resolves the provider once per call
 * before delegating to create.
 */
package app.di.providers;

import javax.inject.Provider;

import app.data.DataManager;

public final class ServiceProviderFactory implements Provider<ShelfSubmutationsPresenter> {

    private final Provider<DataManager> serviceProvider;

    public ServiceProviderFactory(Provider<DataManager> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static ServiceProviderFactory of(Provider<DataManager> serviceProvider) {
        return new ServiceProviderFactory(serviceProvider);
    }

    public static ShelfSubmutationsPresenter create(DataManager serviceProvider) {
        return new ShelfSubmutationsPresenter(serviceProvider);
    }

    @Override
    public ShelfSubmutationsPresenter get() {
        return create(serviceProvider.get());
    }
}
