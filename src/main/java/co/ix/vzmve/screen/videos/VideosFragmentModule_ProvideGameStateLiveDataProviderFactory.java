/*
 * Builds the game state live data provider by passing user settings, the bootstrap provider and
 * the game state repository to VideosFragmentModule. The constructor and create only keep the
 * module and the three providers; get() resolves them and delegates to the static
 * provideGameStateLiveDataProvider, which calls the module and rejects a null result.
 */
package co.ix.vzmve.screen.videos;

import co.ix.vzmve.dataprovider.GameStateLiveDataProvider;
import co.ix.vzmve.repository.GameStateRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideosFragmentModule_ProvideGameStateLiveDataProviderFactory implements Factory<GameStateLiveDataProvider> {
  private final VideosFragmentModule module;

  /**
   * Providers are stored, not their values, so nothing is resolved until get() is called.
   */
  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<BootstrapProvider> bootstrapProviderProvider;

  private final Provider<GameStateRepository> gameStateRepositoryProvider;

  public VideosFragmentModule_ProvideGameStateLiveDataProviderFactory(
      VideosFragmentModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<GameStateRepository> gameStateRepositoryProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
    this.bootstrapProviderProvider = bootstrapProviderProvider;
    this.gameStateRepositoryProvider = gameStateRepositoryProvider;
  }

  @Override
  public GameStateLiveDataProvider get() {
    // The three providers are queried on each call, in declaration order, before the module method
    // runs.
    return provideGameStateLiveDataProvider(module, userSettingsProvider.get(), bootstrapProviderProvider.get(), gameStateRepositoryProvider.get());
  }

  public static VideosFragmentModule_ProvideGameStateLiveDataProviderFactory create(
      VideosFragmentModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<GameStateRepository> gameStateRepositoryProvider) {
    // create is a static form of the constructor.
    return new VideosFragmentModule_ProvideGameStateLiveDataProviderFactory(module, userSettingsProvider, bootstrapProviderProvider, gameStateRepositoryProvider);
  }

  public static GameStateLiveDataProvider provideGameStateLiveDataProvider(
      VideosFragmentModule instance,
      VmcUserSettings userSettings,
      BootstrapProvider bootstrapProvider,
      GameStateRepository gameStateRepository) {
    // Preconditions.checkNotNull throws NullPointerException with the given message if the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideGameStateLiveDataProvider(userSettings, bootstrapProvider, gameStateRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
