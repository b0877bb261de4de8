/*
 * Builds the big plays live data provider for the injection graph by handing user settings, the
 * bootstrap provider and the big plays repository to VideosFragmentModule. The constructor and
 * create only store the module and the three providers; dependencies are resolved when get() runs,
 * and the static provideBigPlaysLiveDataProvider does the actual module call and null check.
 */
package co.ix.vzmve.screen.videos;

import co.ix.vzmve.dataprovider.BigPlaysLiveDataProvider;
import co.ix.vzmve.repository.BigPlaysRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideosFragmentModule_ProvideBigPlaysLiveDataProviderFactory implements Factory<BigPlaysLiveDataProvider> {
  private final VideosFragmentModule module;

  /**
   * Holding providers rather than instances defers each lookup to get().
   */
  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<BootstrapProvider> bootstrapProviderProvider;

  private final Provider<BigPlaysRepository> bigPlaysRepositoryProvider;

  public VideosFragmentModule_ProvideBigPlaysLiveDataProviderFactory(
      VideosFragmentModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<BigPlaysRepository> bigPlaysRepositoryProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
    this.bootstrapProviderProvider = bootstrapProviderProvider;
    this.bigPlaysRepositoryProvider = bigPlaysRepositoryProvider;
  }

  @Override
  public BigPlaysLiveDataProvider get() {
    // Every call asks each provider again; whether that yields a shared or a new instance depends
    // on how the provider is bound.
    return provideBigPlaysLiveDataProvider(module, userSettingsProvider.get(), bootstrapProviderProvider.get(), bigPlaysRepositoryProvider.get());
  }

  public static VideosFragmentModule_ProvideBigPlaysLiveDataProviderFactory create(
      VideosFragmentModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<BigPlaysRepository> bigPlaysRepositoryProvider) {
    return new VideosFragmentModule_ProvideBigPlaysLiveDataProviderFactory(module, userSettingsProvider, bootstrapProviderProvider, bigPlaysRepositoryProvider);
  }

  public static BigPlaysLiveDataProvider provideBigPlaysLiveDataProvider(
      VideosFragmentModule instance,
      VmcUserSettings userSettings,
      BootstrapProvider bootstrapProvider,
      BigPlaysRepository bigPlaysRepository) {
    // A null from the module method throws NullPointerException with this message instead of
    // entering the graph.
    return Preconditions.checkNotNull(instance.provideBigPlaysLiveDataProvider(userSettings, bootstrapProvider, bigPlaysRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
