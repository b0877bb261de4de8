/*
 * Builds VideosFragmentPresenter instances for dependency injection. The object holds one Provider
 * for each constructor dependency, fourteen in all, and asks none of them for a value until get is
 * called. get then pulls a value from every provider and hands them to newInstance, which calls
 * the presenter constructor directly. create is a static route to the same constructor.
 * newInstance can also be used on its own when the dependencies are already at hand.
 */
package co.ix.vzmve.screen.videos;

import android.content.Context;
import android.content.res.Resources;
import androidx.lifecycle.Lifecycle;
import co.ix.vzmve.analytics.FlurryAnalyticsManager;
import co.ix.vzmve.dataprovider.BigPlaysLiveDataProvider;
import co.ix.vzmve.dataprovider.GameStateLiveDataProvider;
import co.ix.vzmve.dataprovider.StreamsDataProvider;
import co.ix.vzmve.network.NetworkManager;
import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.repository.ChannelExpressRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager;
import co.ix.vzmve.settings.VmcUserSettings;
import com.brasara.HolomojiSDK;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Factory lets a component use this wherever a Provider of the presenter is expected.
 * Each get call runs the presenter constructor again rather than reusing an earlier presenter.
 */
public final class VideosFragmentPresenter_Factory implements Factory<VideosFragmentPresenter> {
  /**
   * Each field is final and set once in the constructor. The factory keeps no other state, so one
   * instance can serve any number of get calls.
   */
  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ChannelExpressRepository> channelExpressRepositoryProvider;

  private final Provider<FlurryAnalyticsManager> analyticsManagerProvider;

  private final Provider<HolomojiSDK.IAnalyticsHandler> analyticsHandlerProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<StreamsDataProvider> streamsDataProviderProvider;

  private final Provider<BootstrapProvider> bootstrapProviderProvider;

  private final Provider<GameStateLiveDataProvider> gameStateLiveDataProviderProvider;

  private final Provider<BigPlaysLiveDataProvider> bigPlaysLiveDataProviderProvider;

  private final Provider<ReplaysManager> replaysManagerProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * The constructor only stores the providers. Null arguments are not rejected here and would
   * surface as a NullPointerException on the first get.
   */
  public VideosFragmentPresenter_Factory(Provider<Lifecycle> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<ChannelExpressRepository> channelExpressRepositoryProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<HolomojiSDK.IAnalyticsHandler> analyticsHandlerProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<StreamsDataProvider> streamsDataProviderProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<GameStateLiveDataProvider> gameStateLiveDataProviderProvider,
      Provider<BigPlaysLiveDataProvider> bigPlaysLiveDataProviderProvider,
      Provider<ReplaysManager> replaysManagerProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<Resources> resourcesProvider) {
    // Assignment order does not matter, because each provider lands in its namesake field and is
    // read only in get.
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.channelExpressRepositoryProvider = channelExpressRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.analyticsHandlerProvider = analyticsHandlerProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.streamsDataProviderProvider = streamsDataProviderProvider;
    this.bootstrapProviderProvider = bootstrapProviderProvider;
    this.gameStateLiveDataProviderProvider = gameStateLiveDataProviderProvider;
    this.bigPlaysLiveDataProviderProvider = bigPlaysLiveDataProviderProvider;
    this.replaysManagerProvider = replaysManagerProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public VideosFragmentPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in the listed order,
    // Lifecycle first and Resources last. If any provider throws, the values already obtained are
    // discarded and no presenter is created.
    return newInstance(lifecycleProvider.get(), contextProvider.get(), channelExpressRepositoryProvider.get(), analyticsManagerProvider.get(), analyticsHandlerProvider.get(), userSettingsProvider.get(), streamsDataProviderProvider.get(), bootstrapProviderProvider.get(), gameStateLiveDataProviderProvider.get(), bigPlaysLiveDataProviderProvider.get(), replaysManagerProvider.get(), orientationManagerProvider.get(), networkManagerProvider.get(), resourcesProvider.get());
  }

  /**
   * This is the same as calling the constructor, with the parameters in the same order as the
   * constructor and newInstance.
   */
  public static VideosFragmentPresenter_Factory create(Provider<Lifecycle> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<ChannelExpressRepository> channelExpressRepositoryProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<HolomojiSDK.IAnalyticsHandler> analyticsHandlerProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<StreamsDataProvider> streamsDataProviderProvider,
      Provider<BootstrapProvider> bootstrapProviderProvider,
      Provider<GameStateLiveDataProvider> gameStateLiveDataProviderProvider,
      Provider<BigPlaysLiveDataProvider> bigPlaysLiveDataProviderProvider,
      Provider<ReplaysManager> replaysManagerProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new VideosFragmentPresenter_Factory(lifecycleProvider, contextProvider, channelExpressRepositoryProvider, analyticsManagerProvider, analyticsHandlerProvider, userSettingsProvider, streamsDataProviderProvider, bootstrapProviderProvider, gameStateLiveDataProviderProvider, bigPlaysLiveDataProviderProvider, replaysManagerProvider, orientationManagerProvider, networkManagerProvider, resourcesProvider);
  }

  /**
   * Builds a presenter from ready values without any provider, for callers that resolve the
   * dependencies themselves.
   */
  public static VideosFragmentPresenter newInstance(Lifecycle lifecycle, Context context, ChannelExpressRepository channelExpressRepository, FlurryAnalyticsManager analyticsManager, HolomojiSDK.IAnalyticsHandler analyticsHandler, VmcUserSettings userSettings, StreamsDataProvider streamsDataProvider, BootstrapProvider bootstrapProvider, GameStateLiveDataProvider gameStateLiveDataProvider, BigPlaysLiveDataProvider bigPlaysLiveDataProvider, ReplaysManager replaysManager, OrientationManager orientationManager, NetworkManager networkManager, Resources resources) {
    // Arguments pass through unchanged and in the same order as the presenter constructor's
    // parameters. Adding or reordering a constructor parameter means updating this call, get,
    // create and the factory constructor together.
    return new VideosFragmentPresenter(lifecycle, context, channelExpressRepository, analyticsManager, analyticsHandler, userSettings, streamsDataProvider, bootstrapProvider, gameStateLiveDataProvider, bigPlaysLiveDataProvider, replaysManager, orientationManager, networkManager, resources);
  }
}
