package app.di.factory;

import android.content.Context;

/**
 * The context comes from FragmentModule.getContext, asked again on every get(), so it reflects
 * whatever the module holds at that moment.
 */
public final class ContextFactory implements z7.a_2 {
  private final FragmentModule module;

  public ContextFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(FragmentModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(FragmentModule module) {
    return s5.b_2.c(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
