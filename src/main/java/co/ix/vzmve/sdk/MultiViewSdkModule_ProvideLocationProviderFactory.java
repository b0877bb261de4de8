/*
 * Supplies the VzmveLocationProvider by handing VmcUserSettings to the module's
 * provideLocationProvider, and that provider is the first input of the location manager. get
 * resolves settings from their provider and calls the static provideLocationProvider. That method
 * throws a NullPointerException if the module returns null.
 */
package co.ix.vzmve.sdk;

import co.ix.vzmve.location.VzmveLocationProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MultiViewSdkModule_ProvideLocationProviderFactory
    implements Factory<VzmveLocationProvider> {
  private final MultiViewSdkModule module;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public MultiViewSdkModule_ProvideLocationProviderFactory(
      MultiViewSdkModule module, Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public VzmveLocationProvider get() {
    // Settings are resolved per call, so each location provider receives the settings object
    // current at that moment.
    return provideLocationProvider(module, userSettingsProvider.get());
  }

  public static MultiViewSdkModule_ProvideLocationProviderFactory create(
      MultiViewSdkModule module, Provider<VmcUserSettings> userSettingsProvider) {
    return new MultiViewSdkModule_ProvideLocationProviderFactory(module, userSettingsProvider);
  }

  public static VzmveLocationProvider provideLocationProvider(
      MultiViewSdkModule instance, VmcUserSettings userSettings) {
    // The null check covers direct callers of this static method as well as get.
    return Preconditions.checkNotNull(
        instance.provideLocationProvider(userSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
