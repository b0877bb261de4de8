/*
 * Builds MenuFragmentPresenter instances from ten providers, one for each constructor argument.
 * get() pulls a value from every provider in constructor-parameter order and hands them to
 * newInstance, which calls the constructor directly. No instance is kept, so each get() yields a
 * new presenter and queries every provider again. The public constructor and create() are two
 * equivalent ways to build the factory.
 */
package co.ix.vzmve.menu;

import android.content.Context;
import android.os.Handler;

import co.ix.vzmve.analytics.FlurryAnalyticsManager;
import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.repository.ChannelExpressRepository;
import co.ix.vzmve.repository.DeviceDebugLogsRepository;
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager;
import co.ix.vzmve.settings.VmcUserSettings;
import co.ix.vzmve.share.VzmveSharingProvider;

import com.brasara.HolomojiSDK;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuFragmentPresenter_Factory implements Factory<MenuFragmentPresenter> {
  /**
   * Each provider field is held in the same order as the presenter constructor takes its
   * arguments. None is null-checked when stored, so a null provider fails only later, with a
   * NullPointerException inside get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<FlurryAnalyticsManager> analyticsManagerProvider;

  /**
   * This is the same type that MenuFragmentModule.provideAnalyticsHandler supplies in the menu
   * module.
   */
  private final Provider<HolomojiSDK.IAnalyticsHandler> holomojiAnalyticHandlerProvider;

  private final Provider<ChannelExpressRepository> channelExpressRepositoryProvider;

  private final Provider<ReplaysManager> replaysManagerProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  private final Provider<DeviceDebugLogsRepository> deviceDebugLogsRepositoryProvider;

  private final Provider<VzmveSharingProvider> vzmveSharingProvider;

  private final Provider<Handler> uiHandlerProvider;

  public MenuFragmentPresenter_Factory(Provider<Context> contextProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<HolomojiSDK.IAnalyticsHandler> holomojiAnalyticHandlerProvider,
      Provider<ChannelExpressRepository> channelExpressRepositoryProvider,
      Provider<ReplaysManager> replaysManagerProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<DeviceDebugLogsRepository> deviceDebugLogsRepositoryProvider,
      Provider<VzmveSharingProvider> vzmveSharingProvider, Provider<Handler> uiHandlerProvider) {
    // Only the providers are stored. No dependency is resolved until get() runs, so building the
    // factory costs nothing even if some bindings are expensive.
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.holomojiAnalyticHandlerProvider = holomojiAnalyticHandlerProvider;
    this.channelExpressRepositoryProvider = channelExpressRepositoryProvider;
    this.replaysManagerProvider = replaysManagerProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.deviceDebugLogsRepositoryProvider = deviceDebugLogsRepositoryProvider;
    this.vzmveSharingProvider = vzmveSharingProvider;
    this.uiHandlerProvider = uiHandlerProvider;
  }

  @Override
  public MenuFragmentPresenter get() {
    // Providers are read left to right. If one throws, the providers after it are never called and
    // no presenter is built.
    return newInstance(contextProvider.get(), userSettingsProvider.get(), analyticsManagerProvider.get(), holomojiAnalyticHandlerProvider.get(), channelExpressRepositoryProvider.get(), replaysManagerProvider.get(), orientationManagerProvider.get(), deviceDebugLogsRepositoryProvider.get(), vzmveSharingProvider.get(), uiHandlerProvider.get());
  }

  /**
   * Returns a new factory on each call. It takes the same ten providers in the same order as the
   * constructor.
   */
  public static MenuFragmentPresenter_Factory create(Provider<Context> contextProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<HolomojiSDK.IAnalyticsHandler> holomojiAnalyticHandlerProvider,
      Provider<ChannelExpressRepository> channelExpressRepositoryProvider,
      Provider<ReplaysManager> replaysManagerProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<DeviceDebugLogsRepository> deviceDebugLogsRepositoryProvider,
      Provider<VzmveSharingProvider> vzmveSharingProvider, Provider<Handler> uiHandlerProvider) {
    return new MenuFragmentPresenter_Factory(contextProvider, userSettingsProvider, analyticsManagerProvider, holomojiAnalyticHandlerProvider, channelExpressRepositoryProvider, replaysManagerProvider, orientationManagerProvider, deviceDebugLogsRepositoryProvider, vzmveSharingProvider, uiHandlerProvider);
  }

  /**
   * Lets a caller that already holds all ten values build a presenter without providers. The
   * argument order must match the MenuFragmentPresenter constructor, because this call forwards
   * them positionally.
   */
  public static MenuFragmentPresenter newInstance(Context context, VmcUserSettings userSettings,
      FlurryAnalyticsManager analyticsManager,
      HolomojiSDK.IAnalyticsHandler holomojiAnalyticHandler,
      ChannelExpressRepository channelExpressRepository, ReplaysManager replaysManager,
      OrientationManager orientationManager,
      DeviceDebugLogsRepository deviceDebugLogsRepository, VzmveSharingProvider vzmveSharingProvider,
      Handler uiHandler) {
    return new MenuFragmentPresenter(context, userSettings, analyticsManager, holomojiAnalyticHandler, channelExpressRepository, replaysManager, orientationManager, deviceDebugLogsRepository, vzmveSharingProvider, uiHandler);
  }
}
