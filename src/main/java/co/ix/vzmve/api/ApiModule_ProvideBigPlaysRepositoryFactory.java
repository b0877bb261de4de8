/*
 * Supplies a BigPlaysRepository on request. Each get() takes the current VmcUserSettings from its
 * provider and passes them to ApiModule.provideBigPlaysRepository. The static
 * provideBigPlaysRepository makes the same call for callers that already hold the module and the
 * settings, and create() builds the factory from both inputs.
 */
package co.ix.vzmve.api;

import co.ix.vzmve.repository.BigPlaysRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideBigPlaysRepositoryFactory implements Factory<BigPlaysRepository> {
  private final ApiModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public ApiModule_ProvideBigPlaysRepositoryFactory(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public BigPlaysRepository get() {
    return provideBigPlaysRepository(module, userSettingsProvider.get());
  }

  public static ApiModule_ProvideBigPlaysRepositoryFactory create(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new ApiModule_ProvideBigPlaysRepositoryFactory(module, userSettingsProvider);
  }

  public static BigPlaysRepository provideBigPlaysRepository(
      ApiModule instance,
      VmcUserSettings userSettings) {
    // A null repository from the module throws NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideBigPlaysRepository(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
