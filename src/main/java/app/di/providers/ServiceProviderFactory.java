package app.di.providers;

import app.data.DataManager;

/**
 * Returns a new ShelfSubmutationsPresenter on each get(), reading DataManager from the held
 * provider each time. of() only calls the constructor.
 */
public final class ServiceProviderFactory implements z7.a_2 {

    private final z7.a_2<DataManager> serviceProvider;

    public ServiceProviderFactory(z7.a_2<DataManager> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static ServiceProviderFactory of(z7.a_2<DataManager> serviceProvider) {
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
