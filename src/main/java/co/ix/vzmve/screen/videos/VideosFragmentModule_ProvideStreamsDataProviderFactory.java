/*
 * Builds the streams data provider by handing user settings, the bootstrap provider, the token
 * repository and the channel repository to VideosFragmentModule. The constructor and create store
 * the module and the four providers without resolving them; get() resolves all four at once and
 * delegates to the static provideStreamsDataProvider, which calls the module and refuses a null
 * result.
 */
package co.ix.vzmve.screen.videos;

import co.ix.vzmve.dataprovider.StreamsDataProvider;
import co.ix.vzmve.repository.ChannelExpressRepository;
import co.ix.vzmve.repository.PhenixTokenRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideosFragmentModule_ProvideStreamsDataProviderFactory implements Factory<StreamsDataProvider> {
  private final VideosFragmentModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<BootstrapProvider> bootstrapProviderProvider;

  /**
   * Each field holds a provider, so dependencies are looked up only when get() runs, and again on
   * every call.
   */
  private final Provider<PhenixTokenRepository> phenixTokenRepositoryProvider;

  private final Provider<ChannelExpressRepository> channelExpressRepositoryProvider;

  public VideosFragmentModule_ProvideStreamsDataProviderFactory(
      VideosFragmentModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<PhenixTokenRepository> phenixTokenRepositoryProvider,
      Provider<ChannelExpressRepository> channelExpressRepositoryProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
    this.bootstrapProviderProvider = bootstrapProviderProvider;
    this.phenixTokenRepositoryProvider = phenixTokenRepositoryProvider;
    this.channelExpressRepositoryProvider = channelExpressRepositoryProvider;
  }

  @Override
  public StreamsDataProvider get() {
    // Arguments go to the module in the order settings, bootstrap, token repository, channel
    // repository; a change to the module method's parameters means a change to this call.
    return provideStreamsDataProvider(module, userSettingsProvider.get(), bootstrapProviderProvider.get(), phenixTokenRepositoryProvider.get(), channelExpressRepositoryProvider.get());
  }

  public static VideosFragmentModule_ProvideStreamsDataProviderFactory create(
      VideosFragmentModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<PhenixTokenRepository> phenixTokenRepositoryProvider,
      Provider<ChannelExpressRepository> channelExpressRepositoryProvider) {
    // create builds a new factory on every call and keeps no cached instance.
    return new VideosFragmentModule_ProvideStreamsDataProviderFactory(module, userSettingsProvider, bootstrapProviderProvider, phenixTokenRepositoryProvider, channelExpressRepositoryProvider);
  }

  public static StreamsDataProvider provideStreamsDataProvider(
      VideosFragmentModule instance,
      VmcUserSettings userSettings,
      BootstrapProvider bootstrapProvider,
      PhenixTokenRepository phenixTokenRepository,
      ChannelExpressRepository channelExpressRepository) {
    // A null from the module throws NullPointerException with this message, so the graph never
    // receives null.
    return Preconditions.checkNotNull(instance.provideStreamsDataProvider(userSettings, bootstrapProvider, phenixTokenRepository, channelExpressRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
