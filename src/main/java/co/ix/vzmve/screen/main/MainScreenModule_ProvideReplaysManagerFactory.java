/*
 * Builds the ReplaysManager by reading the user settings, QoS repository, network manager and
 * resources from their providers and handing all four to the module's provideReplaysManager. The
 * factory only stores the module and the providers, and nothing is resolved until get() runs.
 * create is a static shortcut to the constructor.
 */
package co.ix.vzmve.screen.main;

import android.content.res.Resources;

import co.ix.vzmve.network.NetworkManager;
import co.ix.vzmve.repository.QosRepository;
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainScreenModule_ProvideReplaysManagerFactory implements Factory<ReplaysManager> {
  private final MainScreenModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<QosRepository> qosRepositoryProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Stores the references without calling any provider, so building this factory does not force
   * any of the four dependencies into existence.
   */
  public MainScreenModule_ProvideReplaysManagerFactory(MainScreenModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<QosRepository> qosRepositoryProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
    this.qosRepositoryProvider = qosRepositoryProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ReplaysManager get() {
    // Resolves the four providers in parameter order, left to right, on each call; a provider that
    // throws stops the build before the module method runs.
    return provideReplaysManager(module, userSettingsProvider.get(), qosRepositoryProvider.get(), networkManagerProvider.get(), resourcesProvider.get());
  }

  public static MainScreenModule_ProvideReplaysManagerFactory create(MainScreenModule module,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<QosRepository> qosRepositoryProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new MainScreenModule_ProvideReplaysManagerFactory(module, userSettingsProvider, qosRepositoryProvider, networkManagerProvider, resourcesProvider);
  }

  public static ReplaysManager provideReplaysManager(MainScreenModule instance,
      VmcUserSettings userSettings, QosRepository qosRepository, NetworkManager networkManager,
      Resources resources) {
    // Throws with this message if the module returns null, so callers of get() never receive a
    // null manager.
    return Preconditions.checkNotNull(instance.provideReplaysManager(userSettings, qosRepository, networkManager, resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
