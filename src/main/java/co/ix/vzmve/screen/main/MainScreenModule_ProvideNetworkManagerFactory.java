/*
 * Builds the NetworkManager binding. get() resolves a Lifecycle, the Flurry analytics manager and
 * the speed-test provider, then passes them to MainScreenModule.provideNetworkManager. A null
 * result is rejected with a NullPointerException. No instance is kept, so each get() calls the
 * module and all three providers again.
 */
package co.ix.vzmve.screen.main;

import androidx.lifecycle.Lifecycle;

import co.ix.vzmve.analytics.FlurryAnalyticsManager;
import co.ix.vzmve.network.NetworkManager;

import com.pelvatix.network.SpeedTestProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainScreenModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private final MainScreenModule module;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<FlurryAnalyticsManager> flurryAnalyticsManagerProvider;

  /**
   * Unlike the other fields, its name omits the Provider suffix, but it still holds a
   * Provider<SpeedTestProvider> that is read on each get().
   */
  private final Provider<SpeedTestProvider> speedTestProvider;

  public MainScreenModule_ProvideNetworkManagerFactory(MainScreenModule module,
      Provider<Lifecycle> lifecycleProvider,
      Provider<FlurryAnalyticsManager> flurryAnalyticsManagerProvider,
      Provider<SpeedTestProvider> speedTestProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.flurryAnalyticsManagerProvider = flurryAnalyticsManagerProvider;
    this.speedTestProvider = speedTestProvider;
  }

  @Override
  public NetworkManager get() {
    // The arguments are resolved left to right. A failure in an earlier provider skips the later
    // ones and the module call.
    return provideNetworkManager(module, lifecycleProvider.get(), flurryAnalyticsManagerProvider.get(), speedTestProvider.get());
  }

  public static MainScreenModule_ProvideNetworkManagerFactory create(MainScreenModule module,
      Provider<Lifecycle> lifecycleProvider,
      Provider<FlurryAnalyticsManager> flurryAnalyticsManagerProvider,
      Provider<SpeedTestProvider> speedTestProvider) {
    return new MainScreenModule_ProvideNetworkManagerFactory(module, lifecycleProvider, flurryAnalyticsManagerProvider, speedTestProvider);
  }

  /**
   * Accepts the three resolved values directly, so a caller holding them can skip the providers.
   * The parameter order must match the module method.
   */
  public static NetworkManager provideNetworkManager(MainScreenModule instance,
      Lifecycle lifecycle, FlurryAnalyticsManager flurryAnalyticsManager,
      SpeedTestProvider speedTestProvider) {
    return Preconditions.checkNotNull(instance.provideNetworkManager(lifecycle, flurryAnalyticsManager, speedTestProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
