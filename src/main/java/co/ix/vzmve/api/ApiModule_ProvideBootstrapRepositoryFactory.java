/*
 * Supplies a BootstrapRepository on request. Each get() reads VmcUserSettings from its provider at
 * call time and hands them to ApiModule.provideBootstrapRepository. The static method makes the
 * same call for callers that already hold both inputs, and create() builds the factory.
 */
package co.ix.vzmve.api;

import co.ix.vzmve.repository.bootstrap.BootstrapRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideBootstrapRepositoryFactory implements Factory<BootstrapRepository> {
  private final ApiModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public ApiModule_ProvideBootstrapRepositoryFactory(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public BootstrapRepository get() {
    // The settings are fetched on every call, and this class keeps no repository of its own.
    return provideBootstrapRepository(module, userSettingsProvider.get());
  }

  public static ApiModule_ProvideBootstrapRepositoryFactory create(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new ApiModule_ProvideBootstrapRepositoryFactory(module, userSettingsProvider);
  }

  public static BootstrapRepository provideBootstrapRepository(
      ApiModule instance,
      VmcUserSettings userSettings) {
    // A null result from the module throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideBootstrapRepository(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
