/*
 * Builds the OrientationManager binding by resolving a Lifecycle and passing it to
 * MainScreenModule.provideOrientationManager, rejecting a null result. The lifecycle provider is
 * read on every get(), and nothing is cached. As a result, two calls share a manager only if the
 * module or an outer scope returns the same one.
 */
package co.ix.vzmve.screen.main;

import androidx.lifecycle.Lifecycle;

import co.ix.vzmve.orientation.OrientationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainScreenModule_ProvideOrientationManagerFactory implements Factory<OrientationManager> {
  private final MainScreenModule module;

  private final Provider<Lifecycle> lifecycleProvider;

  public MainScreenModule_ProvideOrientationManagerFactory(MainScreenModule module,
      Provider<Lifecycle> lifecycleProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public OrientationManager get() {
    // The Lifecycle is fetched just before the module call, so it reflects whatever the provider
    // returns at that moment.
    return provideOrientationManager(module, lifecycleProvider.get());
  }

  public static MainScreenModule_ProvideOrientationManagerFactory create(MainScreenModule module,
      Provider<Lifecycle> lifecycleProvider) {
    return new MainScreenModule_ProvideOrientationManagerFactory(module, lifecycleProvider);
  }

  /**
   * The check covers only the returned manager. A null lifecycle is passed through to the module
   * unchanged.
   */
  public static OrientationManager provideOrientationManager(MainScreenModule instance,
      Lifecycle lifecycle) {
    return Preconditions.checkNotNull(instance.provideOrientationManager(lifecycle), "Cannot return null from a non-@Nullable @Provides method");
  }
}
