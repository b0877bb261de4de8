/*
 * Builds and holds one scope's object graph, with each binding held as a javax.inject Provider.
 * Most providers are wrapped in Dagger's DoubleCheck, so the first get() builds the object and
 * every later get() on this instance returns that same object. The constructor stores the parent
 * component and scope id, then runs initialize() and then wireDependencies(). Each factory is
 * handed providers assigned on earlier lines, taken either from this class's own fields or from
 * provider fields on the parent component. The getters expose chosen scoped objects, while the two
 * newPreferenceService methods build a fresh holder or wrapper on every call.
 */
package com.torsano.di;

import com.torsano.ads.ClipsStateSourceFactory;
import com.torsano.ads.RepositoryFactory;
import com.torsano.ads.ScopeId;
import com.torsano.ads.SessionManagerFactory;
import com.torsano.ads.StorytellerDataSource;
import com.torsano.ads.StorytellerDataSourceFactory;
import com.torsano.ads.UiHandlerFactory;
import com.torsano.ads2.ActionFactory;
import com.torsano.ads2.ActionSourceFactory;
import com.torsano.ads2.AdapterFactory;
import com.torsano.ads2.ClipsLoaderFactory;
import com.torsano.ads2.ClipsStateFactory;
import com.torsano.ads2.ClipsStateProviderFactory;
import com.torsano.ads2.CryptoAccessFactory;
import com.torsano.ads2.EmptyStateFactory;
import com.torsano.ads2.EventQueueFactory;
import com.torsano.ads2.FocusFactory;
import com.torsano.ads2.ListenerFactory;
import com.torsano.ads2.LogFactory;
import com.torsano.ads2.NullHandlerFactory;
import com.torsano.ads2.PagerFactory;
import com.torsano.ads2.PlayerHolderFactory;
import com.torsano.ads2.PlayerSourceFactory;
import com.torsano.ads2.ProgressFactory;
import com.torsano.ads2.RepositoryStreamFactory;
import com.torsano.ads2.SchedulerHolderFactory;
import com.torsano.ads2.SessionRepositoryFactory;
import com.torsano.ads2.ShareSessionFactory;
import com.torsano.ads2.SharedPrefsFactory;
import com.torsano.ads2.WorkerFactory;
import com.torsano.analytics.AnalyticsNavigator;
import com.torsano.analytics.AnalyticsNavigatorFactory;
import com.torsano.analytics.AnalyticsTracker;
import com.torsano.analytics.AnalyticsTrackerFactory;
import com.torsano.analytics.EventDispatchFactory;
import com.torsano.analytics.EventRoutingFactory;
import com.torsano.analytics.LoggerFactory;
import com.torsano.analytics.NavigationFactory;
import com.torsano.analytics.RouterFactory;
import com.torsano.clips2.BufferFactory;
import com.torsano.clips2.ClipAdLoaderDependencies;
import com.torsano.clips2.ClipAdLoaderDependenciesFactory;
import com.torsano.clips2.ClipFlowFactory;
import com.torsano.clips2.ClipFlowFactoryFactory;
import com.torsano.clips2.ClipRepositoryGateway;
import com.torsano.clips2.ClipRepositoryGatewayFactory;
import com.torsano.clips2.ClipSourceProvider;
import com.torsano.clips2.ClipSourceProviderFactory;
import com.torsano.clips2.ClipSubtitleLoader;
import com.torsano.clips2.ClipSubtitleLoaderFactory;
import com.torsano.clips2.ClipSubtitleSourceFactory;
import com.torsano.clips2.ClipsAccessFactory;
import com.torsano.clips2.ClipsBindingFactory;
import com.torsano.clips2.ClipsDetailFactory;
import com.torsano.clips2.ClipsDownloadStateFactory;
import com.torsano.clips2.ClipsExtrasFactory;
import com.torsano.clips2.ClipsFlowProvider;
import com.torsano.clips2.ClipsFlowProviderFactory;
import com.torsano.clips2.ClipsHttpFactory;
import com.torsano.clips2.ClipsViewFactory;
import com.torsano.clips2.DownloadManagerFactory;
import com.torsano.clips2.InteractorFactory;
import com.torsano.clips2.NavigatorFactory;
import com.torsano.clips2.ObserverFactory;
import com.torsano.clips2.PageFactory;
import com.torsano.clips2.PaginationFactory;
import com.torsano.clips2.CurrentClipFlowProvider;
import com.torsano.clips2.CurrentClipFlowProviderFactory;
import com.torsano.clips2.ResourceFactory;
import com.torsano.clips2.RetryFactory;
import com.torsano.clips2.SchedulerFactory;
import com.torsano.clips2.SectionFactory;
import com.torsano.clips2.SelectClipByIdUseCase;
import com.torsano.clips2.SelectClipByIdUseCaseFactory;
import com.torsano.clips2.StorageFactory;
import com.torsano.clips2.UiStateFactory;
import com.torsano.clips2.ViewModelFactory;
import com.torsano.clock.ClockFactory;
import com.torsano.config.ScopeComponent;
import com.torsano.clipfeed.ClipFeedRepositoryFactory;
import com.torsano.embeddedclips.EmbeddedClipsModule;
import com.torsano.adrequest.StorytellerAdsRepositoryFactory;
import com.torsano.http.HttpClientFactory;
import com.torsano.loading.ClipsLoadFactory;
import com.torsano.mapping.MapperFactory;
import com.torsano.netconfig.HttpDefaultsFactory;
import com.torsano.pager.NetworkFactory;
import com.torsano.preferences.PreferenceServiceHolder;
import com.torsano.preferences.PreferenceServiceWrapper;
import com.torsano.prefs.PreferenceService;
import com.torsano.repo.ClipsCacheFactory;
import com.torsano.activity.InteractionRepoDelegate;
import com.torsano.repo.InteractionRepoDelegateFactory;
import com.torsano.activity.StoryRepoDelegate;
import com.torsano.repo.StoryRepoDelegateFactory;
import com.torsano.requests.RequestClientFactory;
import com.torsano.search.ClipSharerFactory;
import com.torsano.session.ContextHolderFactory;
import com.torsano.session.CryptoConfigFactory;
import com.torsano.session.CryptoFactory;
import com.torsano.session.CryptoStoreFactory;
import com.torsano.session.FetchSettingsFactory;
import com.torsano.session.FetchSourceFactory;
import com.torsano.session.FetcherFactory;
import com.torsano.session.InteractionFactory;
import com.torsano.session.SessionBindingFactory;
import com.torsano.share.ShareFactory;
import com.torsano.stories.ClipsRepoFactory;
import com.torsano.stories.PreferencesFactory;
import com.torsano.stories.ReporterFactory;
import com.torsano.stories.TelemetryFactory;
import com.torsano.settings.ThemeProvider;
import com.torsano.theme.ThemeProviderFactory;
import com.torsano.tracking.CacheManagerFactory;
import com.torsano.tracking.PlayerTrackerMarker;
import com.torsano.tracking.PlayerTrackerMarkerFactory;
import com.torsano.tracking.ClipViewTracker;
import com.torsano.tracking.ClipViewTrackerFactory;
import com.torsano.tracking.DataSourceFactory;
import com.torsano.tracking.PlaybackFactory;
import com.torsano.tracking.PlaylistFactory;
import com.torsano.tracking.QueueFactory;
import com.torsano.tracking.SessionFactory;
import com.torsano.ui.list.clips.StorytellerClipsControllerManager_StorytellerClipsControllerProvider_Factory;
import com.torsano.ui.list.delegate.ClipDelegateController_Factory;
import com.torsano.ui.list.delegate.ClipEventHandlingImpl_Factory;
import com.torsano.ui.list.delegate.ClipPagerEventHandlingImpl_Factory;
import com.torsano.ui.list.delegate.InteractionEventHandlingImpl_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Every Provider field is public and non-final, is assigned once during construction and is typed
 * as a raw Provider. A field read before its assigning line has run is therefore null, and each
 * getter must cast the Object that get() returns, so a mismatched binding would fail there with
 * ClassCastException.
 */
public final class StorytellerComponentImpl implements ScopeComponent {
  /**
   * Parent component whose provider fields supply every input this scope does not build itself,
   * such as appConfig, the IO dispatcher, the preference service and the interaction service.
   */
  public final StorytellerComponent component;
  /**
   * Returned directly by getAppModule(); initialize() also wraps this same object in
   * scopeIdFactory for the factories that need it as a Provider.
   */
  public final ScopeId scopeId;
  /**
   * Returns the one scopeId on every get(). Read by PlaybackFactory, ClipsDataFactory,
   * CacheManagerFactory, DataSourceFactory, ShareFactory and SessionFactory, but not by
   * PlayerTrackerMarkerFactory or PlaylistFactory.
   */
  public Factory scopeIdFactory;
  /**
   * One delegate shared across the scope: all six tracking factories, the clip delegate
   * controller, the storyteller data source and getClipsStore() receive this same provider.
   */
  public Provider interactionRepoDelegateProvider;
  public Provider activityLoggerMarkerProvider;
  public Provider clipFeedDataSourceProvider;
  public Provider schedulerProvider;
  public Provider clockProvider;
  public Provider httpClientProvider;
  /**
   * Built in initialize() by ClipsDataFactory, the only consumer of componentFactory; read by the
   * clip feed repository, the clip loader and the select-unseen-clip use case.
   */
  public Provider clipsDataProvider;
  public Provider storyRepoDelegateProvider;
  public Provider clipFeedRepositoryProvider;
  public Provider clipRepositoryProviderProvider;
  public Provider adAnalyticsProvider;
  public Provider embeddedClipsStateProvider;
  public Provider clipViewTrackerProvider;
  public Provider clipRepositoryWrapperProvider;
  public Provider orderClipsUseCaseProvider;
  public Provider selectClipByIdUseCaseProvider;
  public Provider clipLoaderProvider;
  public Provider storyPagerActivityDelegateProvider;
  public Provider pagerHandlerProvider;
  public Provider clipHandlerProvider;
  public Provider clipDelegateProvider;
  public Provider selectUnseenClipUseCaseProvider;
  public Provider setCollectionUseCaseProvider;
  public Provider setSearchQueryUseCaseProvider;
  public Provider clipSourceProviderProvider;
  public Provider clipsCommandHolderProvider;
  public Provider markClipAsViewedUseCaseProvider;
  public Provider clipsControllerProviderProvider;
  public Provider analyticsNavigatorProvider;
  public Provider clipsFlowProviderProvider;
  public Provider analyticsTrackerProvider;
  public Provider loggerProvider;
  public Provider storytellerAdsRepositoryProvider;
  public Provider navigationProvider;
  public Provider routerProvider;
  /**
   * Held as a plain factory, with no DoubleCheck around it, and passed as is to
   * EventDispatchFactory, PlayerHolderFactory and ActionFactory, so nothing at this level caches
   * what it returns.
   */
  public ClipsStateFactory modulesHolderFactory;
  public Provider clipAdLoaderDependenciesProvider;
  public Provider bufferProvider;
  public Provider themeHolderProvider;
  public Provider currentClipFlowProviderProvider;
  public Provider retryProvider;
  public Provider sectionProvider;
  public Provider clipWatcherProvider;
  public Provider observerProvider;
  public Provider pageProvider;
  public Provider resourceProvider;
  public Provider paginationProvider;
  public Provider clipFlowFactoryProvider;
  public Provider clipSubtitleLoaderProvider;
  public Provider clipRepositoryGatewayProvider;
  public Provider storiesListRepositoryProvider;
  public Provider remoteDataSourceProvider;
  public Provider pollDtoRepositoryProvider;
  public Provider quizDtoRepositoryProvider;
  public Provider adRequesterRepositoryProvider;
  public Provider markStoryAsAdRequesterUseCaseProvider;
  public Provider storyListRepositoryProvider;
  /**
   * Assigned late in initialize(); until then the themeHolderProvider lambda would throw
   * NullPointerException if called. Read by getLoader() and StorytellerDataSourceFactory.
   */
  public Provider themeProviderProvider;
  public Provider markPageAsReadUseCaseProvider;
  public Provider initialPageResolverProvider;
  public Provider orderStoriesUseCaseProvider;
  /**
   * Plain factory, not scoped; only votePollUseCaseProvider uses it.
   */
  public ContextHolderFactory userStatusRepositoryFactory;
  public Provider activityTrackerProvider;
  public Provider votePollUseCaseProvider;
  public Provider storiesDataModelProvider;
  public Provider storyNavigatorProvider;
  public Provider nullHandlerProvider;
  public Provider progressProvider;
  public Provider pageAdEligibilityProvider;
  public Provider adapterProvider;
  public Provider pageAdUseCasesProvider;
  public Provider focusProvider;
  public Provider storyAdEligibilityProvider;
  public Provider schedulerHolderProvider;
  public Provider storyAdUseCasesProvider;
  public Provider updateStoriesWithAdsUseCaseProvider;
  public Provider updatePagesWithAdsUseCaseProvider;
  /**
   * Assigned in wireDependencies() and read both by getCache() and by QueueFactory for
   * storyViewTrackerProvider, so the view tracker and the getter share one data source.
   */
  public Provider storytellerDataSourceProvider;
  public Provider pagerMarkStoryAsAdRequesterUseCaseProvider;
  public Provider clipsCacheHolderProvider;
  public Provider networkProvider;
  public Provider clipSharerProvider;
  public Provider shareProvider;
  public Provider adAnalyticsTrackerProvider;
  public Provider playerTrackerProvider;
  public Provider playerTrackerMarkerProvider;
  public Provider storyViewTrackerProvider;
  /**
   * Both final fields are set before initialize() because nearly every factory there reads
   * component's providers. A null scopeId fails at the first line of initialize(), since Dagger's
   * InstanceFactory.create rejects null.
   */
  public StorytellerComponentImpl(final StorytellerComponent component,
      final ComponentFactory componentFactory, final ScopeId scopeId) {
    this.component = component;
    this.scopeId = scopeId;
    // This order is required: wireDependencies() reads fields that initialize() assigns, such as
    // httpClientProvider, adRequesterRepositoryProvider, storiesDataModelProvider and adAnalytics inputs. Run
    // the other way round, those factories would capture null providers and fail on first get().
    initialize(componentFactory, scopeId);
    wireDependencies();
  }

  // First half of the scoped provider graph; wireDependencies() builds the rest.
  public final void initialize(final ComponentFactory componentFactory, final ScopeId scopeId) {
    // Must come first: the tracking factory on the next few lines and ClipsDataFactory take
    // scopeIdFactory as an input.
    this.scopeIdFactory = InstanceFactory.create(scopeId);
    // The factory is a shared INSTANCE; wrapping it in DoubleCheck is what makes a single delegate
    // per scope. For example, two calls to getClipsStore() build the delegate on the first call
    // and return it unchanged on the second.
    this.interactionRepoDelegateProvider = DoubleCheck.provider((Provider) InteractionRepoDelegateFactory.INSTANCE);
    // PlaybackFactory, CacheManagerFactory, DataSourceFactory and SessionFactory take the same
    // five inputs. Each is wrapped separately, so each yields its own scoped object, though all of
    // them share the one InteractionRepoDelegate.
    this.activityLoggerMarkerProvider = DoubleCheck.provider((Provider) new PlaybackFactory(scopeIdFactory, component.preferenceServiceProvider, interactionRepoDelegateProvider, component.interactionServiceProvider, component.interactionsDaemonControllerProvider));
    // Uses only parent-component providers, so it can be built this early; it is read only by the
    // clip feed repository.
    this.clipFeedDataSourceProvider = DoubleCheck.provider((Provider) new ClipsLoadFactory(component.loadSourceProvider, component.requestProvider, component.userAttributesProvider, component.preferenceServiceProvider));
    // Scheduler singleton built here because clipsDataProvider, three lines down, takes it as an
    // input.
    this.schedulerProvider = DoubleCheck.provider((Provider) SchedulerFactory.INSTANCE);
    // Must precede httpClientProvider, which receives this clock.
    this.clockProvider = DoubleCheck.provider((Provider) new ClockFactory(component.timeSourceProvider));
    // The HttpDefaults provider is created and scoped inside this call only. The resulting client
    // is shared by ClipsHttpFactory, EventDispatchFactory, PlayerHolderFactory, ActionFactory and
    // RequestClientFactory, so all of them use one HTTP client per scope.
    this.httpClientProvider = DoubleCheck.provider((Provider) new HttpClientFactory(clockProvider, DoubleCheck.provider((Provider) HttpDefaultsFactory.INSTANCE), component.appConfig, component.accountProvider, component.ioDispatcherProvider));
    // componentFactory is used nowhere else in this class. The inline ClipsHttp provider wraps the
    // shared HTTP client from the previous line and is scoped to this consumer only.
    this.clipsDataProvider = DoubleCheck.provider((Provider) new ClipsDataFactory(componentFactory, scopeIdFactory, component.clipsApiProvider, schedulerProvider, DoubleCheck.provider((Provider) new ClipsHttpFactory(httpClientProvider)), component.sessionEventsProvider, component.clipsSettingsProvider, component.interactionEventsProvider));
    // Singleton factory; the delegate is shared with the clip feed repository, the clip delegate
    // controller, ClipsRepoFactory, the storyteller data source and getRepository().
    this.storyRepoDelegateProvider = DoubleCheck.provider((Provider) StoryRepoDelegateFactory.INSTANCE);
    // Most providers below take clipFeedRepositoryProvider, so it must be assigned before any of them. It in
    // turn needs clipFeedDataSourceProvider, clipsDataProvider and storyRepoDelegateProvider to be set first.
    this.clipFeedRepositoryProvider = DoubleCheck.provider((Provider) new ClipFeedRepositoryFactory(clipFeedDataSourceProvider, clipsDataProvider, component.categoryFollowStoreProvider, component.userSessionProvider, component.appConfig, storyRepoDelegateProvider, component.ioDispatcherProvider, component.coroutineContextProviderProvider, component.contextFactory));
    // Built by NavigatorFactory from the clip feed repository; its only consumer in this class is
    // ClipViewTrackerFactory.
    this.clipRepositoryProviderProvider = DoubleCheck.provider((Provider) new NavigatorFactory(clipFeedRepositoryProvider));
    // Same five inputs as PlaybackFactory, but a separate DoubleCheck wrapper, so this yields a
    // distinct scoped object passed to ClipViewTrackerFactory.
    this.adAnalyticsProvider = DoubleCheck.provider((Provider) new CacheManagerFactory(scopeIdFactory, component.preferenceServiceProvider, interactionRepoDelegateProvider, component.interactionServiceProvider, component.interactionsDaemonControllerProvider));
    // The module INSTANCE is itself cast to Provider and then scoped.
    this.embeddedClipsStateProvider = DoubleCheck.provider((Provider) EmbeddedClipsModule.INSTANCE);
    // Needs activityLoggerMarkerProvider, clipRepositoryProviderProvider, adAnalyticsProvider and
    // embeddedClipsStateProvider already set; the result is shared by getClipViewTracker() and the
    // clips controller manager.
    this.clipViewTrackerProvider = DoubleCheck.provider((Provider) new ClipViewTrackerFactory(activityLoggerMarkerProvider, clipRepositoryProviderProvider, adAnalyticsProvider, component.storytellerPlayerBaseProvider, embeddedClipsStateProvider));
    // UiStateFactory wraps the clip feed repository; both the clip loader and the clips controller
    // manager receive this one scoped object.
    this.clipRepositoryWrapperProvider = DoubleCheck.provider((Provider) new UiStateFactory(clipFeedRepositoryProvider));
    // EmptyStateFactory takes no inputs; its scoped result is fed to the clips controller manager.
    this.orderClipsUseCaseProvider = DoubleCheck.provider((Provider) EmptyStateFactory.INSTANCE);
    // Shared by the clip loader, the select-unseen-clip use case and getTimeline(), so all three
    // see one instance.
    this.selectClipByIdUseCaseProvider = DoubleCheck.provider((Provider) new SelectClipByIdUseCaseFactory(clipFeedRepositoryProvider));
    // The ClipsDownloadState provider is scoped inline and reachable only through the clip loader.
    // Needs clipsDataProvider, selectClipByIdUseCaseProvider and clipRepositoryWrapperProvider set
    // first.
    this.clipLoaderProvider = DoubleCheck.provider((Provider) new DownloadManagerFactory(component.appConfig, clipsDataProvider, selectClipByIdUseCaseProvider, DoubleCheck.provider((Provider) new ClipsDownloadStateFactory(clipFeedRepositoryProvider)), clipRepositoryWrapperProvider, component.interactionEventsProvider));
    // Built only from the parent's account provider; the clip delegate controller and the
    // storyteller data source share the result.
    this.storyPagerActivityDelegateProvider = DoubleCheck.provider((Provider) new ClipsCacheFactory(component.accountProvider));
    // The pager and clip event handlers are created before clipDelegateProvider, which takes both.
    this.pagerHandlerProvider = DoubleCheck.provider((Provider) ClipPagerEventHandlingImpl_Factory.create());
    this.clipHandlerProvider = DoubleCheck.provider((Provider) ClipEventHandlingImpl_Factory.create());
    // The InteractionEventHandlingImpl provider is scoped inline for this consumer only.
    // interactionEventsProvider is passed twice: once into that handler and once straight to the
    // controller.
    this.clipDelegateProvider = DoubleCheck.provider((Provider) ClipDelegateController_Factory.create(storyRepoDelegateProvider, interactionRepoDelegateProvider, storyPagerActivityDelegateProvider, pagerHandlerProvider, clipHandlerProvider, DoubleCheck.provider((Provider) InteractionEventHandlingImpl_Factory.create(component.interactionEventsProvider)), component.interactionEventsProvider));
    // Combines clipsDataProvider with the shared selectClipByIdUseCaseProvider, so both must
    // already be assigned.
    this.selectUnseenClipUseCaseProvider = DoubleCheck.provider((Provider) new InteractorFactory(clipsDataProvider, selectClipByIdUseCaseProvider));
    // This and the next three providers each wrap clipFeedRepositoryProvider alone;
    // getDownloader() returns the clip source provider built among them.
    this.setCollectionUseCaseProvider = DoubleCheck.provider((Provider) new ClipsViewFactory(clipFeedRepositoryProvider));
    this.setSearchQueryUseCaseProvider = DoubleCheck.provider((Provider) new ClipsAccessFactory(clipFeedRepositoryProvider));
    this.clipSourceProviderProvider = DoubleCheck.provider((Provider) new ClipSourceProviderFactory(clipFeedRepositoryProvider));
    this.clipsCommandHolderProvider = DoubleCheck.provider((Provider) new ClipsDetailFactory(clipFeedRepositoryProvider));
    // Depends only on parent-component providers; its place here only matters in that it must
    // precede the clips controller manager, which takes it.
    this.markClipAsViewedUseCaseProvider = DoubleCheck.provider((Provider) new InteractionFactory(component.appConfig, component.userStatusRepositoryProvider));
    // Every field passed here, from clipViewTrackerProvider through markClipAsViewedUseCaseProvider, must already
    // be assigned; moving this line earlier would capture nulls.
    this.clipsControllerProviderProvider = DoubleCheck.provider((Provider) StorytellerClipsControllerManager_StorytellerClipsControllerProvider_Factory.create(clipViewTrackerProvider, clipRepositoryWrapperProvider, orderClipsUseCaseProvider, clipLoaderProvider, clipDelegateProvider, selectUnseenClipUseCaseProvider, component.interactionEventsProvider, setCollectionUseCaseProvider, setSearchQueryUseCaseProvider, clipSourceProviderProvider, clipsCommandHolderProvider, component.userStatusRepositoryProvider, markClipAsViewedUseCaseProvider, DoubleCheck.provider((Provider) new ClipsExtrasFactory(clipFeedRepositoryProvider)), component.featureFlagsProvider, component.syncLocalClipSavedStatusUseCaseProvider));
    // These three depend only on clipFeedRepositoryProvider; getNavigator() and getAnalytics()
    // return the first and third, and getTracker() returns the clips flow provider.
    this.analyticsNavigatorProvider = DoubleCheck.provider((Provider) new AnalyticsNavigatorFactory(clipFeedRepositoryProvider));
    this.clipsFlowProviderProvider = DoubleCheck.provider((Provider) new ClipsFlowProviderFactory(clipFeedRepositoryProvider));
    this.analyticsTrackerProvider = DoubleCheck.provider((Provider) new AnalyticsTrackerFactory(clipFeedRepositoryProvider));
    // Logger singleton, read only by the inline EventDispatch factory further down.
    this.loggerProvider = DoubleCheck.provider((Provider) LoggerFactory.INSTANCE);
    // Takes the same six parent providers as adRequesterRepositoryProvider further down, in a
    // different order, but through another factory and its own DoubleCheck, so the two are
    // separate scoped objects.
    this.storytellerAdsRepositoryProvider = DoubleCheck.provider((Provider) new StorytellerAdsRepositoryFactory(component.userSessionProvider, component.appConfig, component.adsServiceProvider, component.accountProvider, component.feedRepositoryProvider, component.modulesStoreProvider));
    // Navigation and router both take storytellerAdsRepositoryProvider and
    // clipFeedRepositoryProvider, so they must follow both.
    this.navigationProvider = DoubleCheck.provider((Provider) new NavigationFactory(storytellerAdsRepositoryProvider, clipFeedRepositoryProvider));
    this.routerProvider = DoubleCheck.provider((Provider) new RouterFactory(storytellerAdsRepositoryProvider, clipFeedRepositoryProvider));
    // Unscoped, so each consumer's get() reaches ClipsStateFactory directly, with no caching at
    // this level.
    this.modulesHolderFactory = new ClipsStateFactory(component.modulesStoreProvider);
    // The EventDispatch and EventRouting providers are scoped inside this call only. This must
    // follow navigationProvider and routerProvider, which also depend on storytellerAdsRepositoryProvider.
    this.clipAdLoaderDependenciesProvider = DoubleCheck.provider((Provider) new ClipAdLoaderDependenciesFactory(clipFeedRepositoryProvider, DoubleCheck.provider((Provider) new EventDispatchFactory(httpClientProvider, loggerProvider, navigationProvider, routerProvider, modulesHolderFactory, DoubleCheck.provider((Provider) new EventRoutingFactory(clipFeedRepositoryProvider, storytellerAdsRepositoryProvider)))), component.ioDispatcherProvider));
    // BufferFactory wraps only the clip feed repository.
    this.bufferProvider = DoubleCheck.provider((Provider) new BufferFactory(clipFeedRepositoryProvider));
    // The clips controller manager reads this as the scope's theme holder: the one themeProviderProvider
    // builds below, read through a lambda since it is assigned later.
    this.themeHolderProvider = DoubleCheck.provider((Provider) () -> themeProviderProvider.get());
    // The providers from here through clipFlowFactoryProvider each wrap only
    // clipFeedRepositoryProvider; getPlaylist() and getSettings() return the first and last of
    // them.
    this.currentClipFlowProviderProvider = DoubleCheck.provider((Provider) new CurrentClipFlowProviderFactory(clipFeedRepositoryProvider));
    this.retryProvider = DoubleCheck.provider((Provider) new RetryFactory(clipFeedRepositoryProvider));
    this.sectionProvider = DoubleCheck.provider((Provider) new SectionFactory(clipFeedRepositoryProvider));
    this.clipWatcherProvider = DoubleCheck.provider((Provider) new ViewModelFactory(clipFeedRepositoryProvider));
    this.observerProvider = DoubleCheck.provider((Provider) new ObserverFactory(clipFeedRepositoryProvider));
    this.pageProvider = DoubleCheck.provider((Provider) new PageFactory(clipFeedRepositoryProvider));
    this.resourceProvider = DoubleCheck.provider((Provider) new ResourceFactory(clipFeedRepositoryProvider));
    this.paginationProvider = DoubleCheck.provider((Provider) new PaginationFactory(clipFeedRepositoryProvider));
    this.clipFlowFactoryProvider = DoubleCheck.provider((Provider) new ClipFlowFactoryFactory(clipFeedRepositoryProvider));
    // ClipSubtitleSourceFactory is passed unwrapped, so only the resulting subtitle loader,
    // returned by getFeedState(), is cached per scope.
    this.clipSubtitleLoaderProvider = DoubleCheck.provider((Provider) new ClipSubtitleLoaderFactory(clipFeedRepositoryProvider, new ClipSubtitleSourceFactory(component.ioDispatcherProvider, component.appConfig)));
    // The scoped provider is created but never stored.
    DoubleCheck.provider((Provider) new ClipsBindingFactory(clipFeedRepositoryProvider));
    // Returned by getBuffer(); depends only on the clip feed repository.
    this.clipRepositoryGatewayProvider = DoubleCheck.provider((Provider) new ClipRepositoryGatewayFactory(clipFeedRepositoryProvider));
    // PreferencesFactory INSTANCE, stored under this field name and read only by ClipsRepoFactory.
    this.storiesListRepositoryProvider = DoubleCheck.provider((Provider) PreferencesFactory.INSTANCE);
    // These three take the parent's tracking service and are consumed only by ClipsRepoFactory.
    this.remoteDataSourceProvider = DoubleCheck.provider((Provider) new MapperFactory(component.trackingServiceProvider, component.requestProvider));
    this.pollDtoRepositoryProvider = DoubleCheck.provider((Provider) new ReporterFactory(component.trackingServiceProvider));
    this.quizDtoRepositoryProvider = DoubleCheck.provider((Provider) new TelemetryFactory(component.trackingServiceProvider));
    // Shared by WorkerFactory, ClipsRepoFactory, the page and story ad factories,
    // SessionRepositoryFactory and PagerFactory, so one ad requester repository serves the whole
    // scope.
    this.adRequesterRepositoryProvider = DoubleCheck.provider((Provider) new RepositoryFactory(component.userSessionProvider, component.appConfig, component.accountProvider, component.adsServiceProvider, component.modulesStoreProvider, component.feedRepositoryProvider));
    // WorkerFactory needs adRequesterRepositoryProvider from the previous line.
    this.markStoryAsAdRequesterUseCaseProvider = DoubleCheck.provider((Provider) new WorkerFactory(adRequesterRepositoryProvider));
    // Takes twelve inputs, three of them built just above; the RepositoryStream provider is scoped
    // inline and shares the same ad requester repository.
    this.storyListRepositoryProvider = DoubleCheck.provider((Provider) new ClipsRepoFactory(component.appConfig, storiesListRepositoryProvider, component.userStatusRepositoryProvider, storyRepoDelegateProvider, remoteDataSourceProvider, pollDtoRepositoryProvider, quizDtoRepositoryProvider, component.defaultSettingsHolderProvider, component.userAttributesProvider, component.preferenceServiceProvider, markStoryAsAdRequesterUseCaseProvider, DoubleCheck.provider((Provider) new RepositoryStreamFactory(adRequesterRepositoryProvider))));
    // Assigned only after the themeHolderProvider lambda; once assigned, the lambda and this field
    // yield the same scoped ThemeProvider.
    this.themeProviderProvider = DoubleCheck.provider((Provider) ThemeProviderFactory.INSTANCE);
    // The store and config factories are passed unwrapped; only the resulting MarkPageAsReadUseCase is
    // scoped.
    this.markPageAsReadUseCaseProvider = DoubleCheck.provider((Provider) new CryptoFactory(new CryptoStoreFactory(component.interactionServiceProvider), component.appConfig, new CryptoConfigFactory(component.userStatusRepositoryProvider)));
    // Singleton factories consumed by storiesDataModelProvider, built a few lines down.
    this.initialPageResolverProvider = DoubleCheck.provider((Provider) SharedPrefsFactory.INSTANCE);
    this.orderStoriesUseCaseProvider = DoubleCheck.provider((Provider) LogFactory.INSTANCE);
    // Not wrapped, so each get() from votePollUseCaseProvider goes straight to the factory.
    this.userStatusRepositoryFactory = new ContextHolderFactory(component.userStatusRepositoryProvider);
    // Same five inputs as PlaybackFactory and CacheManagerFactory, yet its own scoped object; read
    // by votePollUseCaseProvider, the FetchSource provider and QueueFactory.
    this.activityTrackerProvider = DoubleCheck.provider((Provider) new DataSourceFactory(scopeIdFactory, component.preferenceServiceProvider, interactionRepoDelegateProvider, component.interactionServiceProvider, component.interactionsDaemonControllerProvider));
    // Combines the unscoped userStatusRepositoryFactory with the scoped activity tracker from the
    // previous line.
    this.votePollUseCaseProvider = DoubleCheck.provider((Provider) new FetcherFactory(userStatusRepositoryFactory, activityTrackerProvider));
    // This needs markPageAsReadUseCaseProvider, initialPageResolverProvider, orderStoriesUseCaseProvider, votePollUseCaseProvider and
    // activityTrackerProvider already assigned. The FetchSource and FetchSettings providers built
    // inline are scoped but reachable only through the stories data model.
    this.storiesDataModelProvider = DoubleCheck.provider((Provider) new SessionManagerFactory(component.featureFlagsProvider, markPageAsReadUseCaseProvider, initialPageResolverProvider, orderStoriesUseCaseProvider, votePollUseCaseProvider, DoubleCheck.provider((Provider) new FetchSourceFactory(DoubleCheck.provider((Provider) new FetchSettingsFactory(component.userStatusRepositoryProvider)), activityTrackerProvider)), component.sessionStorageProvider, component.accountProvider, component.appConfig));
    // Wraps the stories data model; the result feeds the storyteller data source and QueueFactory.
    this.storyNavigatorProvider = DoubleCheck.provider((Provider) new UiHandlerFactory(storiesDataModelProvider));
    // These providers feed pageAdUseCasesProvider; pageAdEligibilityProvider also needs
    // storiesDataModelProvider already assigned.
    this.nullHandlerProvider = DoubleCheck.provider((Provider) NullHandlerFactory.INSTANCE);
    this.progressProvider = DoubleCheck.provider((Provider) new ProgressFactory(adRequesterRepositoryProvider));
    this.pageAdEligibilityProvider = DoubleCheck.provider((Provider) new EventQueueFactory(adRequesterRepositoryProvider, storiesDataModelProvider));
    this.adapterProvider = DoubleCheck.provider((Provider) new AdapterFactory(adRequesterRepositoryProvider));
    // This needs nullHandler, progress, pageAdEligibility and adapter providers assigned just above, plus
    // modulesHolderFactory. The PlayerSource provider is scoped to this consumer only.
    this.pageAdUseCasesProvider = DoubleCheck.provider((Provider) new PlayerHolderFactory(httpClientProvider, nullHandlerProvider, progressProvider, pageAdEligibilityProvider, adapterProvider, modulesHolderFactory, DoubleCheck.provider((Provider) new PlayerSourceFactory(adRequesterRepositoryProvider))));
    // These three ad providers are built here but consumed only by ActionFactory in
    // wireDependencies(), with storyAdEligibilityProvider also passed to the storyteller data
    // source.
    this.focusProvider = DoubleCheck.provider((Provider) new FocusFactory(adRequesterRepositoryProvider));
    this.storyAdEligibilityProvider = DoubleCheck.provider((Provider) new ListenerFactory(adRequesterRepositoryProvider));
    this.schedulerHolderProvider = DoubleCheck.provider((Provider) new SchedulerHolderFactory(adRequesterRepositoryProvider));
  }

  /**
   * Returns the same InteractionRepoDelegate instance the rest of the graph shares; repeated calls never create
   * a new one.
   */
  public final InteractionRepoDelegate getClipsStore() {
    // The first call builds the delegate through DoubleCheck; later calls return that cached
    // object.
    Object instance = interactionRepoDelegateProvider.get();
    return (InteractionRepoDelegate)instance;
  }

  /**
   * playerTrackerMarkerProvider is assigned only in wireDependencies(), so this works only after construction
   * completes.
   */
  public final PlayerTrackerMarker getPlayer() {
    Object instance = playerTrackerMarkerProvider.get();
    return (PlayerTrackerMarker)instance;
  }

  /**
   * Returns the field directly, the same object scopeIdFactory yields; no provider is involved.
   */
  public final ScopeId getAppModule() {
    return scopeId;
  }

  /**
   * storytellerDataSourceProvider is assigned only in wireDependencies(). Its first get() builds the whole data
   * source chain, including the stories data model and page ad use cases.
   */
  public final StorytellerDataSource getCache() {
    Object instance = storytellerDataSourceProvider.get();
    return (StorytellerDataSource)instance;
  }

  /**
   * Returns the one StoryRepoDelegate that the clip delegate controller, the clip feed repository and the
   * data source also receive.
   */
  public final StoryRepoDelegate getRepository() {
    Object instance = storyRepoDelegateProvider.get();
    return (StoryRepoDelegate)instance;
  }

  /**
   * themeProviderProvider is assigned in initialize(), so this works before wireDependencies()
   * runs.
   */
  public final ThemeProvider getLoader() {
    Object instance = themeProviderProvider.get();
    return (ThemeProvider)instance;
  }

  /**
   * Returns the object built by AnalyticsTrackerFactory from the clip feed repository, cached per
   * scope.
   */
  public final AnalyticsTracker getAnalytics() {
    Object instance = analyticsTrackerProvider.get();
    return (AnalyticsTracker)instance;
  }

  /**
   * Unlike the getters, this builds a new holder on each call; only the wrapped service comes from
   * the parent component's provider.
   */
  public final PreferenceServiceHolder newPreferenceServiceHolder() {
    Object service = component.preferenceServiceProvider.get();
    return new PreferenceServiceHolder((PreferenceService)service);
  }

  /**
   * Also builds a new wrapper per call around the parent's preference service.
   */
  public final PreferenceServiceWrapper newPreferenceServiceWrapper() {
    Object service = component.preferenceServiceProvider.get();
    return new PreferenceServiceWrapper((PreferenceService)service);
  }

  /**
   * Returns the scoped object built by ClipsFlowProviderFactory from the clip feed repository.
   */
  public final ClipsFlowProvider getTracker() {
    Object instance = clipsFlowProviderProvider.get();
    return (ClipsFlowProvider)instance;
  }

  /**
   * Returns the scoped current-clip flow provider; repeated calls share one instance.
   */
  public final CurrentClipFlowProvider getPlaylist() {
    Object instance = currentClipFlowProviderProvider.get();
    return (CurrentClipFlowProvider)instance;
  }

  /**
   * Returns the scoped result of ClipFlowFactoryFactory.
   */
  public final ClipFlowFactory getSettings() {
    Object instance = clipFlowFactoryProvider.get();
    return (ClipFlowFactory)instance;
  }

  /**
   * Returns the subtitle loader, whose source factory is unscoped.
   */
  public final ClipSubtitleLoader getFeedState() {
    Object instance = clipSubtitleLoaderProvider.get();
    return (ClipSubtitleLoader)instance;
  }

  /**
   * Returns the scoped clip repository gateway.
   */
  public final ClipRepositoryGateway getBuffer() {
    Object instance = clipRepositoryGatewayProvider.get();
    return (ClipRepositoryGateway)instance;
  }

  /**
   * Returns the scoped analytics navigator, built from the clip feed repository alone.
   */
  public final AnalyticsNavigator getNavigator() {
    Object instance = analyticsNavigatorProvider.get();
    return (AnalyticsNavigator)instance;
  }

  /**
   * Returns the same instance the clip loader and the select-unseen-clip use case hold.
   */
  public final SelectClipByIdUseCase getTimeline() {
    Object instance = selectClipByIdUseCaseProvider.get();
    return (SelectClipByIdUseCase)instance;
  }

  /**
   * The first call builds the inline EventDispatch and EventRouting objects, which in turn pull
   * the HTTP client, navigation, router and ads repository.
   */
  public final ClipAdLoaderDependencies getQueue() {
    Object instance = clipAdLoaderDependenciesProvider.get();
    return (ClipAdLoaderDependencies)instance;
  }

  /**
   * Returns the clip source provider, the same one the clips controller manager receives.
   */
  public final ClipSourceProvider getDownloader() {
    Object instance = clipSourceProviderProvider.get();
    return (ClipSourceProvider)instance;
  }

  // Second half of the scoped provider graph; relies on the providers set up by initialize().
  public final void wireDependencies() {
    // This must run after focus, storyAdEligibility and schedulerHolder providers and modulesHolderFactory are
    // set in initialize(). The ActionSource provider is scoped to this consumer only.
    this.storyAdUseCasesProvider = DoubleCheck.provider((Provider) new ActionFactory(httpClientProvider, nullHandlerProvider, focusProvider, storyAdEligibilityProvider, schedulerHolderProvider, modulesHolderFactory, DoubleCheck.provider((Provider) new ActionSourceFactory(adRequesterRepositoryProvider))));
    // The ClipsStateSource provider is scoped inline and reachable only through this use case.
    this.updateStoriesWithAdsUseCaseProvider = DoubleCheck.provider((Provider) new ClipsStateProviderFactory(storiesDataModelProvider, DoubleCheck.provider((Provider) ClipsStateSourceFactory.INSTANCE)));
    // The CryptoAccess provider wraps markPageAsReadUseCaseProvider, so this use case and the
    // stories data model share one MarkPageAsReadUseCase.
    this.updatePagesWithAdsUseCaseProvider = DoubleCheck.provider((Provider) new ClipsLoaderFactory(storiesDataModelProvider, DoubleCheck.provider((Provider) new CryptoAccessFactory(markPageAsReadUseCaseProvider))));
    // This needs storyAdUseCasesProvider, updateStoriesWithAdsUseCaseProvider and updatePagesWithAdsUseCaseProvider from just above,
    // along with many initialize() fields; it has sixteen inputs in all. Moving it earlier would
    // capture null providers.
    this.storytellerDataSourceProvider = DoubleCheck.provider((Provider) new StorytellerDataSourceFactory(storyRepoDelegateProvider, interactionRepoDelegateProvider, storyPagerActivityDelegateProvider, component.userStatusRepositoryProvider, component.appConfig, storyListRepositoryProvider, themeProviderProvider, storiesDataModelProvider, storyNavigatorProvider, pageAdUseCasesProvider, storyAdUseCasesProvider, updateStoriesWithAdsUseCaseProvider, updatePagesWithAdsUseCaseProvider, storyAdEligibilityProvider, pageAdEligibilityProvider, DoubleCheck.provider((Provider) new SessionRepositoryFactory(storiesDataModelProvider, adRequesterRepositoryProvider))));
    // Shares the one ad requester repository with the other ad factories.
    this.pagerMarkStoryAsAdRequesterUseCaseProvider = DoubleCheck.provider((Provider) new PagerFactory(adRequesterRepositoryProvider));
    // The ShareSession provider is scoped but reachable only through the share object. It needs
    // storiesDataModelProvider from initialize().
    this.shareProvider = DoubleCheck.provider((Provider) new ShareFactory(component.contextFactory, component.appConfig, DoubleCheck.provider((Provider) new ShareSessionFactory(component.defaultSettingsHolderProvider, storiesDataModelProvider)), scopeIdFactory));
    // The RequestClient provider is scoped inline and wraps the shared HTTP client.
    this.clipSharerProvider = DoubleCheck.provider((Provider) new ClipSharerFactory(component.contextFactory, component.appConfig, DoubleCheck.provider((Provider) new RequestClientFactory(httpClientProvider)), component.searchDelegateProvider));
    // NetworkFactory singleton with no inputs.
    this.networkProvider = DoubleCheck.provider((Provider) NetworkFactory.INSTANCE);
    // StorageFactory wraps only the clip feed repository.
    this.clipsCacheHolderProvider = DoubleCheck.provider((Provider) new StorageFactory(clipFeedRepositoryProvider));
    // The scoped provider is created but never stored.
    DoubleCheck.provider((Provider) new SessionBindingFactory(component.sessionEventsProvider));
    // Unlike PlaybackFactory and the other tracking factories, this one and PlaylistFactory are
    // not given scopeIdFactory.
    this.playerTrackerMarkerProvider = DoubleCheck.provider((Provider) new PlayerTrackerMarkerFactory(component.preferenceServiceProvider, interactionRepoDelegateProvider, component.interactionServiceProvider, component.interactionsDaemonControllerProvider));
    // Same four inputs as PlayerTrackerMarkerFactory, but its own DoubleCheck, so a separate
    // scoped object.
    this.playerTrackerProvider = DoubleCheck.provider((Provider) new PlaylistFactory(component.preferenceServiceProvider, interactionRepoDelegateProvider, component.interactionServiceProvider, component.interactionsDaemonControllerProvider));
    // Given scopeIdFactory like PlaybackFactory; its result feeds QueueFactory on the next line,
    // so it must be assigned first.
    this.adAnalyticsTrackerProvider = DoubleCheck.provider((Provider) new SessionFactory(scopeIdFactory, component.preferenceServiceProvider, interactionRepoDelegateProvider, component.interactionServiceProvider, component.interactionsDaemonControllerProvider));
    // This must come last: it depends on adAnalyticsTrackerProvider and storytellerDataSourceProvider, both assigned above in
    // this method, plus storyNavigator and activityTracker providers from initialize().
    this.storyViewTrackerProvider = DoubleCheck.provider((Provider) new QueueFactory(storyNavigatorProvider, activityTrackerProvider, adAnalyticsTrackerProvider, storytellerDataSourceProvider, component.storytellerPlayerBaseProvider, component.appConfig));
  }

  /**
   * Returns the scoped ClipViewTracker. The clips controller manager receives this same instance
   * through clipViewTrackerProvider.
   */
  public final ClipViewTracker getClipViewTracker() {
    // Same cached instance on every call, built on the first one.
    Object instance = clipViewTrackerProvider.get();
    return (ClipViewTracker)instance;
  }
}
