/*
 * Supplies a QosRepository on request. Each get() fetches VmcUserSettings from its provider and
 * passes them to ApiModule.provideQosRepository. The static provideQosRepository makes the same
 * call for callers holding both inputs, and create() builds the factory.
 */
package co.ix.vzmve.api;

import co.ix.vzmve.repository.QosRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideQosRepositoryFactory implements Factory<QosRepository> {
  private final ApiModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public ApiModule_ProvideQosRepositoryFactory(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public QosRepository get() {
    return provideQosRepository(module, userSettingsProvider.get());
  }

  public static ApiModule_ProvideQosRepositoryFactory create(
      ApiModule module,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new ApiModule_ProvideQosRepositoryFactory(module, userSettingsProvider);
  }

  public static QosRepository provideQosRepository(
      ApiModule instance,
      VmcUserSettings userSettings) {
    // A null repository throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(instance.provideQosRepository(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
