/*
 * Serves the activity Context binding by calling MainScreenModule.provideActivityContext on each
 * get(). Nothing is cached. The static helper rejects a null context with a NullPointerException
 * instead of passing it on.
 */
package co.ix.vzmve.screen.main;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenModule_ProvideActivityContextFactory implements Factory<Context> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideActivityContextFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideActivityContext(module);
  }

  public static MainScreenModule_ProvideActivityContextFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideActivityContextFactory(module);
  }

  /**
   * Shared by get() and by any caller that already holds the module instance.
   */
  public static Context provideActivityContext(MainScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
