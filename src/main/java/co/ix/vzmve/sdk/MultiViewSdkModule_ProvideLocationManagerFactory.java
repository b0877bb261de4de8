/*
 * Supplies the VzmveLocationManager, which the module builds from four inputs: a location
 * provider, the identifier repository, the bootstrap provider and user settings. The constructor
 * and create only store the module and the four providers. get resolves all four, in that order,
 * and forwards them with the module to the static provideLocationManager. That method passes them
 * to the module and rejects a null result. Three of those inputs come from sibling factories here,
 * and settings also feed two of those three.
 */
package co.ix.vzmve.sdk;

import co.ix.vzmve.location.VzmveLocationManager;
import co.ix.vzmve.location.VzmveLocationProvider;
import co.ix.vzmve.repository.IdentifierRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MultiViewSdkModule_ProvideLocationManagerFactory
    implements Factory<VzmveLocationManager> {
  private final MultiViewSdkModule module;

  /**
   * Each of the four provider fields matches one parameter of the module's provideLocationManager
   * and is read only inside get.
   */
  private final Provider<VzmveLocationProvider> locationProvider;

  private final Provider<IdentifierRepository> identifierRepositoryProvider;

  private final Provider<BootstrapProvider> bootstrapProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public MultiViewSdkModule_ProvideLocationManagerFactory(
      MultiViewSdkModule module,
      Provider<VzmveLocationProvider> locationProvider,
      Provider<IdentifierRepository> identifierRepositoryProvider,
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
    this.identifierRepositoryProvider = identifierRepositoryProvider;
    this.bootstrapProvider = bootstrapProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public VzmveLocationManager get() {
    // Every call resolves all four providers afresh before calling the module, so unscoped
    // providers would build new dependencies each time.
    return provideLocationManager(
        module,
        locationProvider.get(),
        identifierRepositoryProvider.get(),
        bootstrapProvider.get(),
        userSettingsProvider.get());
  }

  public static MultiViewSdkModule_ProvideLocationManagerFactory create(
      MultiViewSdkModule module,
      Provider<VzmveLocationProvider> locationProvider,
      Provider<IdentifierRepository> identifierRepositoryProvider,
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<VmcUserSettings> userSettingsProvider) {
    // Arguments keep the same order as the constructor parameters; swapping two providers of
    // different types would not compile, but the order must still match the declarations.
    return new MultiViewSdkModule_ProvideLocationManagerFactory(
        module,
        locationProvider,
        identifierRepositoryProvider,
        bootstrapProvider,
        userSettingsProvider);
  }

  public static VzmveLocationManager provideLocationManager(
      MultiViewSdkModule instance,
      VzmveLocationProvider locationProvider,
      IdentifierRepository identifierRepository,
      BootstrapProvider bootstrapProvider,
      VmcUserSettings userSettings) {
    // Arguments reach the module in the order location provider, identifier repository, bootstrap
    // provider and settings, and a null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideLocationManager(
            locationProvider, identifierRepository, bootstrapProvider, userSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
