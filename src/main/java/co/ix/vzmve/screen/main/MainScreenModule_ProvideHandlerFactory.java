/*
 * Serves the Handler binding by calling MainScreenModule.provideHandler on each get(), with no
 * caching. A null Handler from the module is turned into a NullPointerException here.
 */
package co.ix.vzmve.screen.main;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenModule_ProvideHandlerFactory implements Factory<Handler> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideHandlerFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return provideHandler(module);
  }

  public static MainScreenModule_ProvideHandlerFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideHandlerFactory(module);
  }

  /**
   * Any reuse of a single Handler has to come from the module or from scoping, since this method
   * keeps nothing.
   */
  public static Handler provideHandler(MainScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
