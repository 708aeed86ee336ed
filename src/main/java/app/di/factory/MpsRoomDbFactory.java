package app.di.factory;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the database handle from AppModule.provideDatabase using the provided Context. Each
 * get() asks for the Context again and repeats the module call.
 */
public final class MpsRoomDbFactory implements Provider<MpsRoomDb> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public MpsRoomDbFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MpsRoomDb get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static MpsRoomDbFactory create(AppModule module, Provider<Context> contextProvider) {
    return new MpsRoomDbFactory(module, contextProvider);
  }

  public static MpsRoomDb provideDatabase(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
