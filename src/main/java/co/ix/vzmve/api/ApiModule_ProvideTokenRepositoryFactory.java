/*
 * Supplies a PhenixTokenRepository on request. Each get() takes VmcUserSettings from its provider
 * and passes them to ApiModule.provideTokenRepository. The static provideTokenRepository makes the
 * same call for callers that already hold both inputs, and create() builds the factory.
 */
package co.ix.vzmve.api;

import co.ix.vzmve.repository.PhenixTokenRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideTokenRepositoryFactory implements Factory<PhenixTokenRepository> {
  private final ApiModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public ApiModule_ProvideTokenRepositoryFactory(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public PhenixTokenRepository get() {
    return provideTokenRepository(module, userSettingsProvider.get());
  }

  public static ApiModule_ProvideTokenRepositoryFactory create(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new ApiModule_ProvideTokenRepositoryFactory(module, userSettingsProvider);
  }

  public static PhenixTokenRepository provideTokenRepository(
      ApiModule instance,
      VmcUserSettings userSettings) {
    // A null result from the module throws NullPointerException with this message rather than
    // being returned.
    return Preconditions.checkNotNull(instance.provideTokenRepository(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
