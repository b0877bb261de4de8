/*
 * Supplies the HolomojiSDK.IAnalyticsHandler by calling
 * VideosFragmentModule.provideAnalyticsHandler, which takes no dependencies. Each get call asks
 * the module again.
 */
package co.ix.vzmve.screen.videos;

import com.brasara.HolomojiSDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideosFragmentModule_ProvideAnalyticsHandlerFactory
    implements Factory<HolomojiSDK.IAnalyticsHandler> {
  private final VideosFragmentModule module;

  public VideosFragmentModule_ProvideAnalyticsHandlerFactory(VideosFragmentModule module) {
    this.module = module;
  }

  @Override
  public HolomojiSDK.IAnalyticsHandler get() {
    return provideAnalyticsHandler(module);
  }

  public static VideosFragmentModule_ProvideAnalyticsHandlerFactory create(
      VideosFragmentModule module) {
    return new VideosFragmentModule_ProvideAnalyticsHandlerFactory(module);
  }

  public static HolomojiSDK.IAnalyticsHandler provideAnalyticsHandler(VideosFragmentModule instance) {
    // A null handler from the module throws NullPointerException here instead of being returned to
    // its consumer.
    return Preconditions.checkNotNull(instance.provideAnalyticsHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
