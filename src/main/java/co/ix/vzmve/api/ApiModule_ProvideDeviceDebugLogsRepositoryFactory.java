/*
 * Supplies a DeviceDebugLogsRepository on request. Each get() reads the current VmcUserSettings
 * from its provider and passes them to ApiModule.provideDeviceDebugLogsRepository. The static
 * method makes the same call for callers that already hold the module and settings, and create()
 * wires the factory from both.
 */
package co.ix.vzmve.api;

import co.ix.vzmve.repository.DeviceDebugLogsRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideDeviceDebugLogsRepositoryFactory implements Factory<DeviceDebugLogsRepository> {
  private final ApiModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public ApiModule_ProvideDeviceDebugLogsRepositoryFactory(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public DeviceDebugLogsRepository get() {
    // The settings are resolved at call time, so each request sees what the provider returns then.
    return provideDeviceDebugLogsRepository(module, userSettingsProvider.get());
  }

  public static ApiModule_ProvideDeviceDebugLogsRepositoryFactory create(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new ApiModule_ProvideDeviceDebugLogsRepositoryFactory(module, userSettingsProvider);
  }

  public static DeviceDebugLogsRepository provideDeviceDebugLogsRepository(
      ApiModule instance,
      VmcUserSettings userSettings) {
    // A null repository throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDeviceDebugLogsRepository(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
