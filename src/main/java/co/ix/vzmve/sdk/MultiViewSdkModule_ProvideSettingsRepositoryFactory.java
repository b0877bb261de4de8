/*
 * Supplies the VmcUserSettings object directly from the module, with no other inputs. This type is
 * a dependency of the identifier repository, location provider, location manager and presenter
 * factories. A null from the module is rejected with a NullPointerException.
 */
package co.ix.vzmve.sdk;

import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MultiViewSdkModule_ProvideSettingsRepositoryFactory
    implements Factory<VmcUserSettings> {
  private final MultiViewSdkModule module;

  public MultiViewSdkModule_ProvideSettingsRepositoryFactory(MultiViewSdkModule module) {
    this.module = module;
  }

  @Override
  public VmcUserSettings get() {
    // No provider is consulted, so whether the settings object is shared across calls depends only
    // on the module method.
    return provideSettingsRepository(module);
  }

  public static MultiViewSdkModule_ProvideSettingsRepositoryFactory create(
      MultiViewSdkModule module) {
    return new MultiViewSdkModule_ProvideSettingsRepositoryFactory(module);
  }

  public static VmcUserSettings provideSettingsRepository(MultiViewSdkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSettingsRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
