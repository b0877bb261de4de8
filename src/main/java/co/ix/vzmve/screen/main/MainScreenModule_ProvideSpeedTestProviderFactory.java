/*
 * Returns the SpeedTestProvider made by the module's provideSpeedTestProvider, which needs nothing
 * beyond the module itself; get() repeats that call each time it is invoked.
 */
package co.ix.vzmve.screen.main;

import com.pelvatix.network.SpeedTestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreenModule_ProvideSpeedTestProviderFactory implements Factory<SpeedTestProvider> {
  private final MainScreenModule module;

  public MainScreenModule_ProvideSpeedTestProviderFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public SpeedTestProvider get() {
    return provideSpeedTestProvider(module);
  }

  public static MainScreenModule_ProvideSpeedTestProviderFactory create(MainScreenModule module) {
    return new MainScreenModule_ProvideSpeedTestProviderFactory(module);
  }

  public static SpeedTestProvider provideSpeedTestProvider(MainScreenModule instance) {
    // Rejects a null result from the module by throwing with this message.
    return Preconditions.checkNotNull(instance.provideSpeedTestProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
