/*
 * Serves the Lifecycle binding by calling MainScreenModule.provideLifecycle on each get(). Nothing
 * is cached. In this package, both the network-manager factory and the orientation-manager factory
 * take a Lifecycle provider.
 */
package co.ix.vzmve.screen.main;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenModule_ProvideLifecycleFactory implements Factory<Lifecycle> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideLifecycleFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public Lifecycle get() {
    return provideLifecycle(module);
  }

  public static MainScreenModule_ProvideLifecycleFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideLifecycleFactory(module);
  }

  /**
   * Rejects a null lifecycle at this point, so factories that consume it never receive null from
   * this path.
   */
  public static Lifecycle provideLifecycle(MainScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideLifecycle(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
