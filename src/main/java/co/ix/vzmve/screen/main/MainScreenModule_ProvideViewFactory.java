/*
 * Exposes the main screen's view, as typed by the contract, by asking the stored module's
 * provideView on each get().
 */
package co.ix.vzmve.screen.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenModule_ProvideViewFactory implements Factory<MainScreenContract.View> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideViewFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public MainScreenContract.View get() {
    return provideView(module);
  }

  public static MainScreenModule_ProvideViewFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideViewFactory(module);
  }

  public static MainScreenContract.View provideView(MainScreenModule instance) {
    // A null view from the module causes an exception with this message here, before any consumer
    // gets it.
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
