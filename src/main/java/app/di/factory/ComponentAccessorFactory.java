/*
 * Supplies an AudioPlayerObjectBus by calling ConcreteTypesModule.createAudioPlayerObjectBus() on
 * each get(), failing if that returns null.
 */
package app.di.factory;

import app.audio.bus.AudioPlayerObjectBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentAccessorFactory implements Provider<AudioPlayerObjectBus> {
    private final ConcreteTypesModule module;

    public ComponentAccessorFactory(ConcreteTypesModule module) {this.module = module;}

    @Override
    public AudioPlayerObjectBus get() {return proxyProvideComponentAccessor(module);}

    public static ComponentAccessorFactory create(ConcreteTypesModule module) {
        return new ComponentAccessorFactory(module);
    }

    public static AudioPlayerObjectBus proxyProvideComponentAccessor(ConcreteTypesModule instance) {
        // Nothing is cached here, so whether callers share one bus depends entirely on
        // createAudioPlayerObjectBus.
        return Preconditions.checkNotNull(instance.createAudioPlayerObjectBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
