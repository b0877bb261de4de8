/*
 * Supplies the ExternalAnalyticsManager straight from the module, with no input other than the
 * module itself. Each get goes through the static provideExternalAnalyticsManager, which throws a
 * NullPointerException carrying the message below if the module returns null.
 */
package co.ix.vzmve.sdk;

import co.ix.vzmve.analytics.ExternalAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MultiViewSdkModule_ProvideExternalAnalyticsManagerFactory
    implements Factory<ExternalAnalyticsManager> {
  private final MultiViewSdkModule module;

  public MultiViewSdkModule_ProvideExternalAnalyticsManagerFactory(MultiViewSdkModule module) {
    this.module = module;
  }

  @Override
  public ExternalAnalyticsManager get() {
    // No provider is consulted, so whether each call returns the same manager is decided by the
    // module method alone.
    return provideExternalAnalyticsManager(module);
  }

  public static MultiViewSdkModule_ProvideExternalAnalyticsManagerFactory create(
      MultiViewSdkModule module) {
    return new MultiViewSdkModule_ProvideExternalAnalyticsManagerFactory(module);
  }

  public static ExternalAnalyticsManager provideExternalAnalyticsManager(
      MultiViewSdkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideExternalAnalyticsManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
