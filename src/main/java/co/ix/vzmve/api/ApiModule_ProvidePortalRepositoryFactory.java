/*
 * Supplies a PortalRepository on request. Each get() reads VmcUserSettings from its provider and
 * passes them to ApiModule.providePortalRepository. The static method makes that call for callers
 * that already hold the module and settings, and create() builds the factory.
 */
package co.ix.vzmve.api;

import co.ix.vzmve.repository.PortalRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidePortalRepositoryFactory implements Factory<PortalRepository> {
  private final ApiModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public ApiModule_ProvidePortalRepositoryFactory(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public PortalRepository get() {
    return providePortalRepository(module, userSettingsProvider.get());
  }

  public static ApiModule_ProvidePortalRepositoryFactory create(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new ApiModule_ProvidePortalRepositoryFactory(module, userSettingsProvider);
  }

  public static PortalRepository providePortalRepository(
      ApiModule instance,
      VmcUserSettings userSettings) {
    // If the module returns null, this throws NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.providePortalRepository(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
