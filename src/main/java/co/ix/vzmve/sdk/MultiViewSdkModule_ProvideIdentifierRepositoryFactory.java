/*
 * Supplies an IdentifierRepository built by the module from VmcUserSettings, and that repository
 * is in turn one of the location manager's inputs. get resolves the settings from their provider
 * and passes them to the static provideIdentifierRepository. That method calls the module and
 * rejects a null result with a NullPointerException.
 */
package co.ix.vzmve.sdk;

import co.ix.vzmve.repository.IdentifierRepository;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MultiViewSdkModule_ProvideIdentifierRepositoryFactory
    implements Factory<IdentifierRepository> {
  private final MultiViewSdkModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public MultiViewSdkModule_ProvideIdentifierRepositoryFactory(
      MultiViewSdkModule module, Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public IdentifierRepository get() {
    // Settings are fetched from their provider on each call, so the repository is built from
    // whatever settings object the provider currently returns.
    return provideIdentifierRepository(module, userSettingsProvider.get());
  }

  public static MultiViewSdkModule_ProvideIdentifierRepositoryFactory create(
      MultiViewSdkModule module, Provider<VmcUserSettings> userSettingsProvider) {
    return new MultiViewSdkModule_ProvideIdentifierRepositoryFactory(module, userSettingsProvider);
  }

  public static IdentifierRepository provideIdentifierRepository(
      MultiViewSdkModule instance, VmcUserSettings userSettings) {
    // A module that returns null makes this throw at injection time rather than handing null to
    // dependents.
    return Preconditions.checkNotNull(
        instance.provideIdentifierRepository(userSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
