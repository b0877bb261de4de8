/*
 * Builds the ChannelExpressRepository binding. get() resolves the user settings, a Context and the
 * orientation manager from their providers, then passes all three to
 * MainScreenModule.provideChannelExpressRepository. A null repository from the module is rejected.
 * Nothing is cached, so each get() asks the module again and returns whatever it produces.
 */
package co.ix.vzmve.screen.main;

import android.content.Context;

import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.repository.ChannelExpressRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainScreenModule_ProvideChannelExpressRepositoryFactory implements Factory<ChannelExpressRepository> {
  private final MainScreenModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  /**
   * Which Context binding arrives here, activity or other, is decided by the graph and not by this
   * class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  public MainScreenModule_ProvideChannelExpressRepositoryFactory(MainScreenModule module,
      Provider<VmcUserSettings> userSettingsProvider, Provider<Context> contextProvider,
      Provider<OrientationManager> orientationManagerProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
    this.contextProvider = contextProvider;
    this.orientationManagerProvider = orientationManagerProvider;
  }

  @Override
  public ChannelExpressRepository get() {
    // Providers are read in the order settings, context, orientation manager. If one throws, the
    // later providers are not called and the module method is never reached.
    return provideChannelExpressRepository(module, userSettingsProvider.get(), contextProvider.get(), orientationManagerProvider.get());
  }

  public static MainScreenModule_ProvideChannelExpressRepositoryFactory create(
      MainScreenModule module, Provider<VmcUserSettings> userSettingsProvider,
      Provider<Context> contextProvider, Provider<OrientationManager> orientationManagerProvider) {
    return new MainScreenModule_ProvideChannelExpressRepositoryFactory(module, userSettingsProvider, contextProvider, orientationManagerProvider);
  }

  /**
   * The arguments are forwarded in the same order to the module. The non-null check applies only
   * to the result, not to the inputs.
   */
  public static ChannelExpressRepository provideChannelExpressRepository(MainScreenModule instance,
      VmcUserSettings userSettings, Context context, OrientationManager orientationManager) {
    return Preconditions.checkNotNull(instance.provideChannelExpressRepository(userSettings, context, orientationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
