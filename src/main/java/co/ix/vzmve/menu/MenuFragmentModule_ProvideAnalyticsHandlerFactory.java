/*
 * Supplies the Holomoji analytics handler to the dependency graph by calling
 * MenuFragmentModule.provideAnalyticsHandler on each get(), with no caching. The instance get()
 * and the static helper share one body, so both paths reject a null result the same way.
 */
package co.ix.vzmve.menu;

import com.brasara.HolomojiSDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MenuFragmentModule_ProvideAnalyticsHandlerFactory implements Factory<HolomojiSDK.IAnalyticsHandler> {
  private final MenuFragmentModule module;

  public MenuFragmentModule_ProvideAnalyticsHandlerFactory(MenuFragmentModule module) {
    this.module = module;
  }

  @Override
  public HolomojiSDK.IAnalyticsHandler get() {
    return provideAnalyticsHandler(module);
  }

  public static MenuFragmentModule_ProvideAnalyticsHandlerFactory create(MenuFragmentModule module
      ) {
    return new MenuFragmentModule_ProvideAnalyticsHandlerFactory(module);
  }

  /**
   * If the module method returns null, checkNotNull throws a NullPointerException with the fixed
   * message rather than handing null to a consumer.
   */
  public static HolomojiSDK.IAnalyticsHandler provideAnalyticsHandler(MenuFragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideAnalyticsHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
