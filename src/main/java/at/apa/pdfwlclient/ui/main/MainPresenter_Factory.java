/*
 * Provider that builds a new MainPresenter2 on each get() from the DataManager and MessageBus
 * providers. create builds the factory from two providers, and newInstance builds a presenter from
 * objects that already exist.
 */
package at.apa.pdfwlclient.ui.main;

import app.audio.bus.MessageBus;

import app.data.DataManager;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Provider {
    private final Provider<DataManager> apiProvider;
    private final Provider<MessageBus> messageBusProvider;

    public MainPresenter_Factory(Provider<DataManager> apiProvider, Provider<MessageBus> messageBusProvider) {
        this.apiProvider = apiProvider;
        this.messageBusProvider = messageBusProvider;
    }

    public static MainPresenter_Factory create(Provider<DataManager> apiProvider,
                                                   Provider<MessageBus> messageBusProvider) {
        return new MainPresenter_Factory(apiProvider, messageBusProvider);
    }

    public static MainPresenter2 newInstance(DataManager api, MessageBus messageBus) {
        return new MainPresenter2(api, messageBus);
    }

    @Override
    public MainPresenter2 get() {
        // Both providers are queried on every call and nothing is cached here, so each presenter
        // receives whatever those providers return at that moment.
        return newInstance(apiProvider.get(),messageBusProvider.get());
    }
}
