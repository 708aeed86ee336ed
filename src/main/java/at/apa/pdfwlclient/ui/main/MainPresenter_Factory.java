package at.apa.pdfwlclient.ui.main;

import app.audio.bus.MessageBus;

import data.DataManager;

import z7.a_2;

/**
 * Each get() reads both providers and builds a new MainPresenter2; nothing is cached.
 */
public final class MainPresenter_Factory implements a_2 {
    private final a_2<DataManager> apiProvider;
    private final a_2<MessageBus> messageBusProvider;

    public MainPresenter_Factory(a_2<DataManager> apiProvider, a_2<MessageBus> messageBusProvider) {
        this.apiProvider = apiProvider;
        this.messageBusProvider = messageBusProvider;
    }

    public static MainPresenter_Factory create(a_2<DataManager> apiProvider,
                                                   a_2<MessageBus> messageBusProvider) {
        return new MainPresenter_Factory(apiProvider, messageBusProvider);
    }

    /**
     * Lets callers that already hold both dependencies skip the providers.
     */
    public static MainPresenter2 newInstance(DataManager api, MessageBus messageBus) {
        return new MainPresenter2(api, messageBus);
    }

    @Override
    public MainPresenter2 get() {
        return newInstance(apiProvider.get(),messageBusProvider.get());
    }
}
