/*
 * Serves a Context binding by calling MainScreenModule.provideContext on each get(). It shares no
 * state with the activity-context factory in this package, and a null result fails with a
 * NullPointerException.
 */
package co.ix.vzmve.screen.main;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenModule_ProvideContextFactory implements Factory<Context> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideContextFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static MainScreenModule_ProvideContextFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideContextFactory(module);
  }

  /**
   * The instance get() and outside callers both go through this one check.
   */
  public static Context provideContext(MainScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
