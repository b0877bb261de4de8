/*
 * Supplies a GameStateRepository on request. Each get() takes VmcUserSettings from its provider
 * and passes them to ApiModule.provideGameStateRepository. The static provideGameStateRepository
 * makes the same call for callers holding both inputs, and create() builds the factory.
 */
package co.ix.vzmve.api;

import co.ix.vzmve.repository.GameStateRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideGameStateRepositoryFactory implements Factory<GameStateRepository> {
  private final ApiModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public ApiModule_ProvideGameStateRepositoryFactory(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public GameStateRepository get() {
    // This class caches nothing, so the module is asked again on every get().
    return provideGameStateRepository(module, userSettingsProvider.get());
  }

  public static ApiModule_ProvideGameStateRepositoryFactory create(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new ApiModule_ProvideGameStateRepositoryFactory(module, userSettingsProvider);
  }

  public static GameStateRepository provideGameStateRepository(
      ApiModule instance,
      VmcUserSettings userSettings) {
    // A null result throws NullPointerException with this message rather than being handed out.
    return Preconditions.checkNotNull(instance.provideGameStateRepository(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
