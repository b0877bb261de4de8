/*
 * Supplies the FlurryAnalyticsManager that the presenter factory takes as a dependency. The module
 * creates or returns it with no further inputs. The static provideFlurryAnalyticsManager is the
 * path used by get, and it throws a NullPointerException if the module yields null.
 */
package co.ix.vzmve.sdk;

import co.ix.vzmve.analytics.FlurryAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MultiViewSdkModule_ProvideFlurryAnalyticsManagerFactory
    implements Factory<FlurryAnalyticsManager> {
  private final MultiViewSdkModule module;

  public MultiViewSdkModule_ProvideFlurryAnalyticsManagerFactory(MultiViewSdkModule module) {
    this.module = module;
  }

  @Override
  public FlurryAnalyticsManager get() {
    // Identity across calls is left to the module method; this factory keeps no instance of its
    // own.
    return provideFlurryAnalyticsManager(module);
  }

  public static MultiViewSdkModule_ProvideFlurryAnalyticsManagerFactory create(
      MultiViewSdkModule module) {
    return new MultiViewSdkModule_ProvideFlurryAnalyticsManagerFactory(module);
  }

  public static FlurryAnalyticsManager provideFlurryAnalyticsManager(MultiViewSdkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFlurryAnalyticsManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
