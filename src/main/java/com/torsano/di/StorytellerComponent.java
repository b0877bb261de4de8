/*
 * Assembles the app-wide object graph by hand: the constructor runs initialize,
 * initializeRemaining and initializeFacade in that order, each assigning provider fields that
 * later steps, the per-scope graphs and the inject methods read. DoubleCheck-wrapped providers
 * build their object on the first get and return it afterwards; InstanceFactory fields return one
 * object made up front; bare lambdas build a new object on each get. A provider passed straight to
 * a constructor is the field's value at that moment, so it must already be assigned, while a
 * lambda reads fields when it runs, letting early bindings reach later ones. The inject methods
 * copy resolved objects into screen fields.
 */
package com.torsano.di;

import android.content.Context;

import com.torsano.adrequest.AdRequestRepositoryFactory;
import com.torsano.adrequest.AdRequestFactory;
import com.torsano.adrequest.AdsProviderModule;
import com.torsano.ads.AdConfigFactory;
import com.torsano.ads.ScopeContainerManager;
import com.torsano.analytics.AnalyticsTracker;
import com.torsano.analytics.AnalyticsTrackerFactory;
import com.torsano.categories.CategoryDetailsDelegate;
import com.torsano.categories.CategoryDetailsFactoryImpl;
import com.torsano.core.CoreServiceFactory;
import com.torsano.device.DeviceInfoFactory;
import com.torsano.di2.AudioFocusControllerProvider;
import com.torsano.di2.AuthorizedApiServiceProvider;
import com.torsano.di2.BaseHttpClientFactory;
import com.torsano.di2.CacheDataSourceFactoryProvider;
import com.torsano.di2.CacheDirectoryFactory;
import com.torsano.di2.ClipsApiServiceProvider;
import com.torsano.di2.IoCoroutineScopeProvider;
import com.torsano.di2.DiskSpaceFactory;
import com.torsano.di2.IoDispatcherFactory;
import com.torsano.di2.DisplayConfigFactory;
import com.torsano.di2.DownloadCacheFactory;
import com.torsano.di2.DownloadDirectoryFactory;
import com.torsano.di2.HomeApiProvider;
import com.torsano.di2.HttpClientFactory;
import com.torsano.di2.ImageDiskCacheProvider;
import com.torsano.di2.ImageLoaderFactory;
import com.torsano.di2.MemoryCacheFactory;
import com.torsano.di2.OkHttpClientBuilderFactory;
import com.torsano.di2.NetworkCacheProvider;
import com.torsano.di2.PriorityDataSourceFactoryProvider;
import com.torsano.di2.PriorityTaskModule;
import com.torsano.di2.RetrofitProvider;
import com.torsano.di2.JsonModule;
import com.torsano.di2.ScreenMetricsFactory;
import com.torsano.di2.SearchApiServiceProvider;
import com.torsano.di2.SettingsApiServiceProvider;
import com.torsano.di2.UserAgentHttpDataSourceFactoryProvider;
import com.torsano.di2.VideoCacheDataSourceFactoryProvider;
import com.torsano.di2.VideoSimpleCacheProvider;
import com.torsano.display.DisplayInfoFactory;
import com.torsano.engagement.EngagementServiceFactory;
import com.torsano.follow.FollowStoreFactory;
import com.torsano.imaging.BitmapPoolFactory;
import com.torsano.imaging.ImagePipelineFactory;
import com.torsano.loading.LoadingManager;
import com.torsano.loading.LoadingManagerFactory;
import com.torsano.loading.LoadingTrackerFactory;
import com.torsano.media.MediaSessionFactory;
import com.torsano.navigation.ShareHandlerFactory;
import com.torsano.pager.AudioFocusController;
import com.torsano.pager.ClipDetailFragment;
import com.torsano.pager.ClipFollowDelegate;
import com.torsano.pager.ClipFollowAssistedFactory;
import com.torsano.pager.ClipCache;
import com.torsano.pager.NavigationControllerImpl;
import com.torsano.pager.PageController;
import com.torsano.pager.PagerCoordinator;
import com.torsano.pager.StoryFragment;
import com.torsano.pager.NativeAdClipFragment;
import com.torsano.debug.DebugTools;
import com.torsano.playerui.StorytellerPlayerBase;
import com.torsano.adrequest.AdsProvider;
import com.torsano.pager.ClipFollowFactoryProvider;
import com.torsano.pager.ClipsControllerBinderDelegate;
import com.torsano.pager.ClipsControllerBinderImpl;
import com.torsano.pager.ClipsLayoutHelper;
import com.torsano.pager.ClipsLayoutHelperDelegate;
import com.torsano.pager.ClipsLayoutHelperImpl;
import com.torsano.pager.ClipsListDelegate;
import com.torsano.pager.ClipsListFactoryImpl;
import com.torsano.pager.ClipsRowHolder;
import com.torsano.pager.PagerComponentImpl;
import com.torsano.pager.PagerComponentDelegate;
import com.torsano.pager.PagerComponent;
import com.torsano.pager.PreviewDelegate;
import com.torsano.pager.PreviewFactoryImpl;
import com.torsano.pager.StoryViewModelDelegate;
import com.torsano.pager.StoryViewModelFactoryImpl;
import com.torsano.pager.ThumbnailDelegate;
import com.torsano.pager.ThumbnailFactoryImpl;
import com.torsano.paging.PageCache;
import com.torsano.paging.PageCacheFactory;
import com.torsano.playback.PlaybackSessionDelegate;
import com.torsano.playback.PlaybackSessionFactoryImpl;
import com.torsano.playerui.PlayerPoolFactory;
import com.torsano.prefs.PreferenceService;
import com.torsano.prefs.PreferenceServiceFactory;
import com.torsano.preload.PreloaderDelegate;
import com.torsano.preload.PreloaderFactoryImpl;
import com.torsano.repository.PageDataSourceFactory;
import com.torsano.repository.PageRepository;
import com.torsano.repository.PageRepositoryFactory;
import com.torsano.search.SearchRepositoryFactory;
import com.torsano.search.SearchServiceFactory;
import com.torsano.session.StoryLoaderFactory;
import com.torsano.session.StoryProgressFactory;
import com.torsano.session.StorySyncFactory;
import com.torsano.stories.StoryApiFactory;
import com.torsano.stories.StoryCacheFactory;
import com.torsano.stories.StoryDispatcherFactory;
import com.torsano.stories.StoryRepositoryFactory;
import com.torsano.stories.StoryScopeFactory;
import com.torsano.theme.ThemeFactory;
import com.torsano.time.ClockFactory;
import com.torsano.ui.compose.viewmodel.StorytellerTileAnimationController_Factory;
import com.torsano.ui.home.StorytellerHomeFragment;
import com.torsano.ui.list.StorytellerSearchDelegate_Factory;
import com.torsano.ui.list.clips.StorytellerClipsControllerManager;
import com.torsano.ui.list.clips.StorytellerClipsControllerManager_Factory;
import com.torsano.ui.pager.ClipPagerActivity;
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity;
import com.torsano.video.VideoDownloaderFactory;
import com.torsano.video.VideoPreloaderFactory;
import com.torsano.viewmodel.AdViewController;
import com.torsano.viewmodel.AdViewControllerDelegate;
import com.torsano.viewmodel.AdViewControllerImpl;
import com.torsano.viewmodel.EngagementFragment;
import com.torsano.viewmodel.PageComponentHolder;
import com.torsano.viewmodel.PageComponentHolderDelegate;
import com.torsano.viewmodel.PageComponentHolderImpl;
import com.torsano.viewmodel.ImagePageFragment;
import com.torsano.viewmodel.PagerViewModel;
import com.torsano.viewmodel.PagerViewModelDelegate;
import com.torsano.viewmodel.PagerViewModelImpl;
import com.torsano.viewmodel.PollVoteHandler;
import com.torsano.viewmodel.PollVoteHandlerDelegate;
import com.torsano.viewmodel.PollVoteHandlerImpl;
import com.torsano.viewmodel.QuizController;
import com.torsano.viewmodel.QuizControllerDelegate;
import com.torsano.viewmodel.QuizControllerImpl;
import com.torsano.viewmodel.QuizFragment;
import com.torsano.viewmodel.StoryBannerAdFragment;
import com.torsano.viewmodel.StoryNativeAdFragment;
import com.torsano.viewmodel.VideoPageFragment;

import com.torsano.adrequest.ModulesHolderModule;
import com.torsano.ads3.AdContextWaiter;
import com.torsano.domain.usecases.attributes.DefaultUserAttributesKt;
import com.torsano.embeddedclips.TimestampHolder;
import com.torsano.embeddedclips.TimestampModule;
import com.torsano.pager.ClipPagerHelper;
import com.torsano.api.InteractionsApi;
import com.torsano.daemon.InteractionsDaemonController;
import com.torsano.ads.StorytellerLauncher;
import com.torsano.di2.InitializationStateProvider;
import com.torsano.interaction.DefaultInteractionService;
import com.torsano.lifecycle.InitializationState;
import com.torsano.logging.LoggingService;
import com.torsano.navigation.ScreenEventBus;
import com.torsano.network.ApiKeyInterceptor;
import com.torsano.prefs.PreferencesHolder;
import com.torsano.profile.ProfileLocalStore;
import com.torsano.settings.DefaultSettingsHolder;
import com.torsano.settings.SettingsRepository;
import com.torsano.settings.SettingsService;
import com.torsano.stories.ClipStatusStore;
import com.torsano.stories.InMemoryClipLikeService;
import com.torsano.stories.InMemoryClipShareService;
import com.torsano.stories.InMemoryVoteService;
import com.torsano.stories.StoryStatusStore;
import com.torsano.stories.UserStatusRepositoryImpl;
import com.torsano.stories.ViewedStatusStore;
import com.torsano.usecases.ClearStatusStoresUseCase;
import com.torsano.usecases.DismissStorytellerUseCase;
import com.torsano.usecases.SaveUserActivityStatusUseCase;
import com.torsano.clipfeed.CategoryFollowStore;
import com.torsano.clipstatus.SyncLocalClipSavedStatusUseCase;
import com.torsano.di2.DefaultContextProvider;
import com.torsano.stories.UserStatusRepository;

import androidx.lifecycle.ProcessLifecycleOwner;
import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

/**
 * Every field except component and context is public and non-final. Many fields further down are
 * aliases that hold the same Provider object as an earlier field, so every alias resolves to the
 * one instance the original builds.
 */
public final class StorytellerComponent implements AppComponent {
    /**
     * Logging-service singleton from CoreServiceFactory; initializeFacade installs this same
     * Provider as loggingServiceProvider, loggingService and appConfig, so loggingService(),
     * getCoreService() and the inject methods all reach one instance.
     */
    public Provider coreServiceProvider;
    /**
     * A concrete object rather than a Provider, built around this component in initialize and
     * handed to ScopeContainerManagerFactory.
     */
    public SubcomponentProvider subcomponentProvider;
    public Provider dispatcherProvider;
    /**
     * One coroutine scope over the IO dispatcher; the scope container manager, Retrofit, the
     * navigation controller and the interactions daemon share it, and accountProvider and
     * interactionEventsProvider alias it.
     */
    public Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;
    public Provider<ScopeContainerManager> scopeContainerManagerProvider;
    public Provider clockProvider;
    /**
     * Returns the constructor's Context on every get; caches, preferences, the player pool, the
     * image loader and other platform-facing factories take this rather than the raw Context.
     */
    public Factory contextFactory;
    public Provider videoCacheProvider;
    public Provider httpDataSourceFactoryProvider;
    public Provider priorityTaskManagerProvider;
    public Provider videoCacheDataSourceFactoryProvider;
    public Provider cacheDataSourceFactoryProvider;
    public Provider baseHttpClientProvider;
    public Provider httpClientProvider;
    public Provider jsonProvider;
    /**
     * Kept as a field because three separate DoubleCheck wrappers are built over it, and each
     * wrapper caches its own first result of this factory.
     */
    public PreferenceServiceFactory preferenceServiceFactory;
    public Provider<PreferenceService> preferenceServiceProvider;
    public Provider storyDispatcherProvider;
    public Provider storyScopeProvider;
    public Provider storyRepositoryProvider;
    public Provider videoPreloaderProvider;
    public Provider playerPoolProvider;
    public Provider sharedPreferenceServiceProvider;
    /**
     * This and the other Factory fields built with InstanceFactory hold one implementation created
     * in initialize, so every get hands all callers that same object and never builds another.
     */
    public Factory playbackSessionFactory;
    /**
     * Not wrapped in DoubleCheck; passed as is to the preloader, clips list and story view model
     * delegates.
     */
    public LoadingTrackerFactory loadingTrackerFactory;
    public Factory preloaderFactory;
    /**
     * Plain factory over the network cache, shared by the download cache and the follow
     * repository.
     */
    public CacheDirectoryFactory cacheDirectoryFactory;
    public Provider downloadDirectoryProvider;
    public Provider downloadCacheProvider;
    public Provider loadingManagerProvider;
    public Provider imageHttpClientBuilderProvider;
    public Provider imageMemoryCacheProvider;
    public Provider imageDiskCacheProvider;
    public Provider imageLoaderProvider;
    public Provider imagePipelineProvider;
    public Factory thumbnailFactory;
    public Provider shareHandlerProvider;
    public Provider analyticsTrackerProvider;
    public Provider audioFocusControllerProvider;
    /**
     * The same wrapper is returned by getClipsControllerManagerProvider and aliased as
     * clipsControllerManager.
     */
    public Provider<StorytellerClipsControllerManager> clipsControllerManagerProvider;
    public Factory previewFactory;
    public Provider followStoreProvider;
    public Provider followRepositoryProvider;
    public Provider retrofitProvider;
    public Provider searchApiServiceProvider;
    public Provider searchRepositoryProvider;
    public Provider deviceInfoProvider;
    public Provider userAgentProvider;
    public Provider searchServiceProvider;
    public Factory clipFollowFactory;
    public Provider authorizedApiServiceProvider;
    public Provider pageDataSourceProvider;
    public Provider pageRepositoryProvider;
    public Factory categoryDetailsFactory;
    public Provider searchDelegateProvider;
    public Factory clipsListFactory;
    public Factory pagerComponentFactory;
    public Factory clipsControllerBinderFactory;
    public Factory storyViewModelFactory;
    public Factory pageComponentHolderFactory;
    public Factory pagerViewModelFactory;
    public Factory pollVoteHandlerFactory;
    public Factory quizControllerFactory;
    public Factory adViewControllerFactory;
    public Factory clipsLayoutHelperFactory;
    public Provider adConfigProvider;
    public Provider adRequestProvider;
    public Provider storyCacheProvider;
    /**
     * These three are plain factories created in initialize, not DoubleCheck singletons.
     */
    public StoryProgressFactory storyProgressFactory;
    public StoryLoaderFactory storyLoaderFactory;
    public StorySyncFactory storySyncFactory;
    public Provider tileAnimationControllerProvider;
    public Provider displayConfigProvider;
    public Provider themeProvider;
    public Provider engagementServiceProvider;
    public Provider clipsApiServiceProvider;
    public Provider settingsApiServiceProvider;
    public Provider displayInfoProvider;
    public Provider adsProvider;
    public Provider adRequestRepositoryProvider;
    /**
     * SecondaryComponent builds its home repository over this provider.
     */
    public Provider homeApiProvider;
    // What the facade (Storyteller) reads; built by initializeFacade.
    public Provider loggingServiceProvider;
    public Provider<ApiKeyInterceptor> apiKeyInterceptor;
    public Provider<com.torsano.settings.SettingsHolder> settingsHolderProvider;
    public Provider<com.torsano.interaction.InteractionService> interactionService;
    public Provider statusRepositoryProvider;
    public Provider<ClearStatusStoresUseCase> clearStatusStoresUseCase;
    public Provider<SaveUserActivityStatusUseCase> saveUserActivityStatusUseCase;
    public Provider<InitializationState> initializationStateProvider;
    public Provider<ProfileLocalStore> userAttributesSharedPrefs;
    public Provider<StorytellerLauncher> singleStoryDataSource;
    public Provider modulesStore;
    public Provider screenEventBusProvider;
    public Provider<DismissStorytellerUseCase> dismissStorytellerUseCases;
    public Provider<InteractionsDaemonController> interactionsDaemonController;
    public Provider navigationControllerProvider;
    // The same providers under the names the screens read them by (built by initializeFacade).
    public Provider loggingService;
    public Provider playerHolder;
    public Provider playerProvider;
    public Provider storytellerPlayerProvider;
    public Provider loadingHolder;
    public Provider preferencesHolder;
    public Provider debugToolsHolder;
    public Provider debugToolsProvider;
    public Provider adContextSourceProvider;
    public Provider adsHolder;
    public Provider focusHolder;
    public Provider<StorytellerClipsControllerManager> clipsControllerManager;
    public Provider<TimestampHolder> timestampHolderProvider;
    public Provider<TimestampHolder> timestampProvider;
    public Provider<ClipPagerHelper> clipPagerHelperProvider;
    public Provider<InMemoryVoteService> inMemoryVoteServiceProvider;
    // What the per-scope graphs (StorytellerComponentImpl) read from this one, named by the type
    // their consumers take in that place.
    public Provider appConfig;
    public Provider userSessionProvider;
    public Provider ioDispatcherProvider;
    public Provider accountProvider;
    public Provider interactionEventsProvider;
    public Provider featureFlagsProvider;
    public Provider modulesStoreProvider;
    public Provider feedRepositoryProvider;
    public Provider storytellerPlayerBaseProvider;
    public Provider userStatusRepositoryProvider;
    public Provider loadSourceProvider;
    public Provider requestProvider;
    public Provider userAttributesProvider;
    public Provider interactionServiceProvider;
    public Provider interactionsDaemonControllerProvider;
    public Provider trackingServiceProvider;
    public Provider defaultSettingsHolderProvider;
    public Provider sessionStorageProvider;
    public Provider adsServiceProvider;
    public Provider categoryFollowStoreProvider;
    public Provider coroutineContextProviderProvider;
    public Provider timeSourceProvider;
    public Provider clipsApiProvider;
    public Provider clipsSettingsProvider;
    public Provider sessionEventsProvider;
    public Provider syncLocalClipSavedStatusUseCaseProvider;
    public final StorytellerComponent component = this;
    public final Context context;

    /**
     * The call order is required: initializeRemaining passes retrofit, authorized API, device info
     * and image pipeline providers assigned in initialize, and initializeFacade copies the clips
     * API, ads and ad request repository providers assigned in initializeRemaining; swapping the
     * calls would hand null providers to factories and aliases.
     */
    public StorytellerComponent(AppModule appModule, Context context) {
        // Set before any init step because initializeFacade's ProfileLocalStore lambda reads this
        // field, not the initialize parameter.
        this.context = context;
        initialize(appModule, context);
        initializeRemaining();
        initializeFacade();
    }

    /**
     * Resolves loggingServiceProvider, which initializeFacade points at coreServiceProvider, so
     * this returns the same instance as getCoreService().
     */
    public final LoggingService loggingService() {
        return (LoggingService) loggingServiceProvider.get();
    }

    /**
     * The members Storyteller's jobs read: logging, settings, the user's stores and the launchers.
     * Runs after initialize, whose preference, JSON, HTTP and settings API providers it reuses.
     */
    public final void initializeFacade() {
        // The graph's core service is its logging service (CoreServiceFactory).
        loggingServiceProvider = coreServiceProvider;
        // Uses preferenceServiceProvider rather than the shared preference singleton; the lookup
        // is deferred until the interceptor is first resolved.
        apiKeyInterceptor = DoubleCheck.provider((Provider) () -> new ApiKeyInterceptor((PreferencesHolder) preferenceServiceProvider.get()));
        // The settings API service comes from initializeRemaining, but since it is read inside the
        // lambda it is only needed on first resolution. The resulting holder is also exposed as
        // defaultSettingsHolderProvider and clipsSettingsProvider.
        settingsHolderProvider = DoubleCheck.provider((Provider) () -> new DefaultSettingsHolder(
                new SettingsRepository((SettingsService) settingsApiServiceProvider.get()),
                (PreferencesHolder) preferenceServiceProvider.get()));
        // One interaction service over the app HTTP client; the navigation controller, the
        // interactions daemon and interactionServiceProvider all share it.
        interactionService = DoubleCheck.provider((Provider) () -> new DefaultInteractionService((OkHttpClient) httpClientProvider.get()));
        // Read-status singleton over preferenceServiceProvider; its in-memory like and share
        // services are created once, together with the repository. The loading manager, both
        // status use cases, the saved-status sync and userStatusRepositoryProvider all reach this
        // instance.
        statusRepositoryProvider = DoubleCheck.provider((Provider) () -> new UserStatusRepositoryImpl(
                (PreferencesHolder) preferenceServiceProvider.get(), new InMemoryClipLikeService(), new InMemoryClipShareService()));
        // Local singletons reachable only through clearStatusStoresUseCase, so every use case it
        // builds receives the same three stores.
        Provider storyStatusStore = DoubleCheck.provider((Provider) () -> new StoryStatusStore());
        Provider clipStatusStore = DoubleCheck.provider((Provider) () -> new ClipStatusStore());
        Provider viewedStatusStore = DoubleCheck.provider((Provider) () -> new ViewedStatusStore());
        // No DoubleCheck here: each get builds a new use case, though all of them share the
        // preference holder, status repository and three stores.
        clearStatusStoresUseCase = () -> new ClearStatusStoresUseCase(
                (PreferencesHolder) preferenceServiceProvider.get(),
                (UserStatusRepositoryImpl) statusRepositoryProvider.get(),
                (StoryStatusStore) storyStatusStore.get(),
                (ClipStatusStore) clipStatusStore.get(),
                (ViewedStatusStore) viewedStatusStore.get());
        // Also a new use case per get, over the shared status repository.
        saveUserActivityStatusUseCase = () -> new SaveUserActivityStatusUseCase((UserStatusRepositoryImpl) statusRepositoryProvider.get());
        // The process lifecycle owner is passed as a lambda, so ProcessLifecycleOwner.get() runs
        // only when InitializationStateProvider invokes it, not during graph construction.
        initializationStateProvider = DoubleCheck.provider((Provider) new InitializationStateProvider(
                () -> ProcessLifecycleOwner.get(), loggingServiceProvider));
        // On first resolution reads this.context and the shared Json singleton; user attributes
        // and the category follow store both build on this one store.
        userAttributesSharedPrefs = DoubleCheck.provider((Provider) () -> new ProfileLocalStore(context, (kotlinx.serialization.json.Json) jsonProvider.get()));
        // A new launcher on every get.
        singleStoryDataSource = () -> new StorytellerLauncher();
        // Singleton over ModulesHolderModule's INSTANCE, also exposed as modulesStoreProvider.
        modulesStore = DoubleCheck.provider((Provider) ModulesHolderModule.INSTANCE);
        screenEventBusProvider = DoubleCheck.provider((Provider) () -> new ScreenEventBus());
        // A new use case per get, each over the one ScreenEventBus singleton that
        // sessionEventsProvider also exposes.
        dismissStorytellerUseCases = () -> new DismissStorytellerUseCase((ScreenEventBus) screenEventBusProvider.get());
        // The story pager's services (StoryPagerActivity's navigationController).
        navigationControllerProvider = DoubleCheck.provider((Provider) () -> new NavigationControllerImpl(new NavigationControllerImpl.Dependencies(interactionService, screenEventBusProvider, coroutineScopeProvider)));
        // Activities are sent only while the host allows Storyteller tracking (eventTrackingOptions).
        interactionsDaemonController = DoubleCheck.provider((Provider) () -> new InteractionsDaemonController(
                (DefaultInteractionService) interactionService.get(),
                ((retrofit2.Retrofit) retrofitProvider.get()).create(InteractionsApi.class),
                coroutineScopeProvider.get(),
                () -> com.torsano.Storyteller.Companion.getEventTrackingOptions().getEnableStorytellerTracking(),
                10_000L));
        // Alias block: each assignment shares an existing Provider object, so the screens' names
        // resolve to the same singletons; playerHolder, playerProvider and
        // storytellerPlayerProvider all return the one player pool.
        loggingService = loggingServiceProvider;
        playerHolder = playerPoolProvider;
        playerProvider = playerPoolProvider;
        storytellerPlayerProvider = playerPoolProvider;
        loadingHolder = loadingManagerProvider;
        // Aliases the shared preference singleton, not preferenceServiceProvider.
        preferencesHolder = sharedPreferenceServiceProvider;
        // Both debug-tools names resolve to the share handler singleton, the same object the
        // inject methods cast to DebugTools.
        debugToolsHolder = shareHandlerProvider;
        debugToolsProvider = shareHandlerProvider;
        // Ad context waiter singleton over the logging service; adsHolder and
        // feedRepositoryProvider alias it.
        adContextSourceProvider = DoubleCheck.provider((Provider) () -> new AdContextWaiter((LoggingService) loggingServiceProvider.get()));
        adsHolder = adContextSourceProvider;
        focusHolder = audioFocusControllerProvider;
        clipsControllerManager = clipsControllerManagerProvider;
        // A single timestamp holder from TimestampModule, reachable under both timestamp names.
        timestampHolderProvider = DoubleCheck.provider((Provider) TimestampModule.INSTANCE);
        timestampProvider = timestampHolderProvider;
        // The clip pager's helper (ClipPagerFragment).
        clipPagerHelperProvider = DoubleCheck.provider((Provider) () -> new ClipPagerHelper());
        // The poll votes of this process (EngagementFragment's polls).
        inMemoryVoteServiceProvider = DoubleCheck.provider((Provider) () -> new InMemoryVoteService());
        // For example, appConfig resolves to the logging service, and accountProvider and
        // interactionEventsProvider both resolve to the IO coroutine scope.
        appConfig = loggingServiceProvider;
        userSessionProvider = adsProvider;
        ioDispatcherProvider = dispatcherProvider;
        accountProvider = coroutineScopeProvider;
        interactionEventsProvider = coroutineScopeProvider;
        featureFlagsProvider = loadingManagerProvider;
        modulesStoreProvider = modulesStore;
        feedRepositoryProvider = adContextSourceProvider;
        storytellerPlayerBaseProvider = playerPoolProvider;
        // The user's read status (UserStatusRepository), and the clip feed's clips API, search API and user
        // attributes (ClipsLoadFactory's product, clips.ClipsRemoteDataSource, takes them in that order).
        userStatusRepositoryProvider = statusRepositoryProvider;
        // Copied directly, not through a lambda, so clipsApiServiceProvider must already be set;
        // initializeRemaining sets it.
        loadSourceProvider = clipsApiServiceProvider;
        requestProvider = searchApiServiceProvider;
        // Passes the ProfileLocalStore provider itself to UserAttributes, so the store is resolved
        // there. clipFollowFactory reaches this singleton through its own lambda.
        userAttributesProvider = DoubleCheck.provider((Provider) () -> DefaultUserAttributesKt.UserAttributes(userAttributesSharedPrefs));
        // The trackers' interaction service and daemon, the stories and engagement API (one
        // authorized service), the settings, the scopes' data source manager and the ads API.
        interactionServiceProvider = interactionService;
        interactionsDaemonControllerProvider = interactionsDaemonController;
        trackingServiceProvider = authorizedApiServiceProvider;
        defaultSettingsHolderProvider = settingsHolderProvider;
        sessionStorageProvider = scopeContainerManagerProvider;
        adsServiceProvider = adRequestRepositoryProvider;
        // The clip feeds' category store (the user's profile store) and main dispatcher source, the
        // scopes' clock, the clips API and settings, the screen events, and the clips controller's
        // sync of the clips' saved status.
        categoryFollowStoreProvider = DoubleCheck.provider((Provider) () -> new CategoryFollowStore(userAttributesSharedPrefs.get()));
        coroutineContextProviderProvider = DoubleCheck.provider((Provider) () -> new DefaultContextProvider());
        timeSourceProvider = clockProvider;
        clipsApiProvider = clipsApiServiceProvider;
        clipsSettingsProvider = settingsHolderProvider;
        sessionEventsProvider = screenEventBusProvider;
        // A new use case per get, over the shared status repository.
        syncLocalClipSavedStatusUseCaseProvider = () -> new SyncLocalClipSavedStatusUseCase((UserStatusRepository) statusRepositoryProvider.get());
    }

    /**
     * Builds a fresh PageCache on each call over the page repository singleton; a null component,
     * or one whose pageRepositoryProvider is still unset, throws NullPointerException.
     */
    public static PageCache createPageCache(StorytellerComponent component) {
        return new PageCache((PageRepository) component.pageRepositoryProvider.get());
    }

    /**
     * Returns the DoubleCheck wrapper itself, so get() on it yields the same manager the inject
     * methods store.
     */
    public final Provider getClipsControllerManagerProvider() {
        return clipsControllerManagerProvider;
    }

    /**
     * The same wrapper the scopes receive as sessionStorageProvider.
     */
    public final Provider getScopeContainerManagerProvider() {
        return scopeContainerManagerProvider;
    }

    /**
     * Runs after initialize: the engagement service, display info and ad request repository below
     * are handed providers assigned there, copied as they stand at this call.
     */
    public final void initializeRemaining() {
        tileAnimationControllerProvider = DoubleCheck.provider((Provider) StorytellerTileAnimationController_Factory.create());
        // Local singleton read only by the display config.
        Provider screenMetricsProvider = DoubleCheck.provider((Provider) ScreenMetricsFactory.INSTANCE);
        displayConfigProvider = DoubleCheck.provider((Provider) new DisplayConfigFactory(screenMetricsProvider, coreServiceProvider));
        themeProvider = DoubleCheck.provider((Provider) ThemeFactory.INSTANCE);
        // Combines the image pipeline, authorized API, follow repository, logging and context;
        // initialize has already set each of these fields.
        engagementServiceProvider = DoubleCheck.provider((Provider) new EngagementServiceFactory(
                imagePipelineProvider,
                authorizedApiServiceProvider,
                followRepositoryProvider,
                coreServiceProvider,
                contextFactory
        ));
        // The clips, settings and home services are each created from the one Retrofit singleton.
        // The clips service is aliased as loadSourceProvider and clipsApiProvider, and the
        // settings service feeds the settings holder.
        clipsApiServiceProvider = DoubleCheck.provider((Provider) new ClipsApiServiceProvider(retrofitProvider));
        settingsApiServiceProvider = DoubleCheck.provider((Provider) new SettingsApiServiceProvider(retrofitProvider));
        displayInfoProvider = DoubleCheck.provider((Provider) new DisplayInfoFactory(deviceInfoProvider));
        // Singleton over AdsProviderModule's INSTANCE; NativeAdClipFragment receives it, and
        // userSessionProvider aliases it.
        adsProvider = DoubleCheck.provider((Provider) AdsProviderModule.INSTANCE);
        // Built over the authorized API and the shared preference singleton; adsServiceProvider
        // aliases it.
        adRequestRepositoryProvider = DoubleCheck.provider((Provider) new AdRequestRepositoryFactory(authorizedApiServiceProvider, sharedPreferenceServiceProvider));
        homeApiProvider = DoubleCheck.provider((Provider) new HomeApiProvider(retrofitProvider));
    }

    /**
     * Builds the core graph in dependency order: each factory receives field values as they are at
     * its line, so a field must be assigned before any factory that takes it. The two dependencies
     * built later, the status repository and the user attributes, are passed as lambdas.
     */
    public final void initialize(AppModule appModule, Context context) {
        // Assigned first because many later factories and every inject method take it.
        coreServiceProvider = DoubleCheck.provider((Provider) CoreServiceFactory.INSTANCE);
        // Receives this component before any other provider is assigned, so it sees later fields
        // only if it reads them after construction.
        subcomponentProvider = new SubcomponentProvider(this);
        dispatcherProvider = DoubleCheck.provider((Provider) new IoDispatcherFactory());
        coroutineScopeProvider = DoubleCheck.provider((Provider) new IoCoroutineScopeProvider(dispatcherProvider));
        // DoubleCheck makes this the single manager that the inject methods resolve and that
        // clipsControllerManagerProvider is built over.
        scopeContainerManagerProvider = DoubleCheck.provider((Provider) new ScopeContainerManagerFactory(
                appModule,
                coreServiceProvider,
                subcomponentProvider,
                coroutineScopeProvider
        ));
        // Clock singleton shared by the playback session, thumbnails and previews, and exposed as
        // timeSourceProvider.
        clockProvider = DoubleCheck.provider((Provider) ClockFactory.INSTANCE);
        // InstanceFactory rejects null, so a null context fails here; every get returns this same
        // Context.
        contextFactory = InstanceFactory.create(context);
        // The video cache is shared by two data source factories below: one reads through the
        // priority-aware HTTP source, the other through the plain user-agent HTTP source.
        videoCacheProvider = DoubleCheck.provider((Provider) new VideoSimpleCacheProvider(contextFactory));
        // Feeds the priority source, the plain cache data source and the video preloader.
        httpDataSourceFactoryProvider = DoubleCheck.provider((Provider) new UserAgentHttpDataSourceFactoryProvider(contextFactory));
        // Shared by the priority data source, the video preloader and the player pool.
        priorityTaskManagerProvider = DoubleCheck.provider((Provider) PriorityTaskModule.factory);
        // Local singleton that gates the user-agent HTTP source by the priority task manager; only
        // the video cache data source factory reaches it.
        Provider priorityDataSourceFactory = DoubleCheck.provider((Provider) new PriorityDataSourceFactoryProvider(
                httpDataSourceFactoryProvider,
                priorityTaskManagerProvider
        ));
        videoCacheDataSourceFactoryProvider = DoubleCheck.provider((Provider) new VideoCacheDataSourceFactoryProvider(
                videoCacheProvider,
                priorityDataSourceFactory
        ));
        cacheDataSourceFactoryProvider = DoubleCheck.provider((Provider) new CacheDataSourceFactoryProvider(
                videoCacheProvider,
                httpDataSourceFactoryProvider
        ));
        // The app HTTP client is derived from this base client. The preloader, player pool,
        // thumbnails, previews, Retrofit and the interaction service all share the derived one.
        baseHttpClientProvider = DoubleCheck.provider((Provider) BaseHttpClientFactory.INSTANCE);
        httpClientProvider = DoubleCheck.provider((Provider) new HttpClientFactory(baseHttpClientProvider));
        // One Json instance for preferences, Retrofit, the profile store and
        // StorytellerHomeFragment.
        jsonProvider = DoubleCheck.provider((Provider) JsonModule.factory);
        preferenceServiceFactory = new PreferenceServiceFactory(contextFactory, jsonProvider);
        // The story repository, story sync, API key interceptor, settings holder, status
        // repository and clear-status use case all use this wrapper rather than the shared one.
        preferenceServiceProvider = DoubleCheck.provider((Provider) preferenceServiceFactory);
        storyDispatcherProvider = DoubleCheck.provider((Provider) StoryDispatcherFactory.INSTANCE);
        storyScopeProvider = DoubleCheck.provider((Provider) StoryScopeFactory.INSTANCE);
        // Singleton story repository shared by the preloader, the downloader, and the story
        // progress, loader and sync factories.
        storyRepositoryProvider = DoubleCheck.provider((Provider) new StoryRepositoryFactory(
                preferenceServiceProvider,
                storyDispatcherProvider,
                storyScopeProvider
        ));
        // Takes both cache data source factories, the HTTP sources and the story repository, so it
        // must follow them; the player pool and the loading manager take it next.
        videoPreloaderProvider = DoubleCheck.provider((Provider) new VideoPreloaderFactory(
                videoCacheDataSourceFactoryProvider,
                cacheDataSourceFactoryProvider,
                httpDataSourceFactoryProvider,
                httpClientProvider,
                coreServiceProvider,
                priorityTaskManagerProvider,
                storyRepositoryProvider
        ));
        // One player pool for the whole app: the playback session, clips list and view model
        // delegates share it, as do most inject methods, and four alias fields return it too.
        playerPoolProvider = DoubleCheck.provider((Provider) new PlayerPoolFactory(
                contextFactory,
                coreServiceProvider,
                videoPreloaderProvider,
                priorityTaskManagerProvider,
                cacheDataSourceFactoryProvider,
                httpClientProvider
        ));
        // A second singleton over the same preference factory
        sharedPreferenceServiceProvider = DoubleCheck.provider((Provider) preferenceServiceFactory);
        // The delegate holds providers, not resolved objects, and InstanceFactory keeps this one
        // implementation for every caller.
        playbackSessionFactory = InstanceFactory.create(new PlaybackSessionFactoryImpl(new PlaybackSessionDelegate(
                clockProvider,
                playerPoolProvider,
                sharedPreferenceServiceProvider
        )));
        loadingTrackerFactory = new LoadingTrackerFactory(contextFactory);
        preloaderFactory = InstanceFactory.create(new PreloaderFactoryImpl(new PreloaderDelegate(loadingTrackerFactory)));
        // Local network cache singleton shared by the cache directory factory and the image HTTP
        // client builder.
        Provider networkCacheProvider = DoubleCheck.provider((Provider) new NetworkCacheProvider(contextFactory));
        cacheDirectoryFactory = new CacheDirectoryFactory(networkCacheProvider);
        downloadDirectoryProvider = DoubleCheck.provider((Provider) new DownloadDirectoryFactory(contextFactory));
        Provider diskSpaceProvider = DoubleCheck.provider((Provider) new DiskSpaceFactory(contextFactory));
        downloadCacheProvider = DoubleCheck.provider((Provider) new DownloadCacheFactory(
                contextFactory,
                cacheDirectoryFactory,
                downloadDirectoryProvider,
                diskSpaceProvider
        ));
        // Local singleton that only the loading manager reaches.
        Provider videoDownloaderProvider = DoubleCheck.provider((Provider) new VideoDownloaderFactory(
                contextFactory,
                storyRepositoryProvider,
                downloadCacheProvider
        ));
        // Joins downloading, preloading and the download cache. Fragments and view models all
        // receive this one instance.
        // Coil's image loader (story tiles), over the network cache and its own memory and disk caches.
        imageHttpClientBuilderProvider = DoubleCheck.provider((Provider) new OkHttpClientBuilderFactory(networkCacheProvider));
        imageMemoryCacheProvider = DoubleCheck.provider((Provider) new MemoryCacheFactory(contextFactory));
        imageDiskCacheProvider = DoubleCheck.provider((Provider) new ImageDiskCacheProvider(contextFactory));
        imageLoaderProvider = DoubleCheck.provider((Provider) new ImageLoaderFactory(
                contextFactory,
                imageHttpClientBuilderProvider,
                imageMemoryCacheProvider,
                imageDiskCacheProvider
        ));
        // If statusRepositoryProvider were passed directly, this line would copy its current null
        // value, because the field is only assigned later; the lambda reads the field at get time
        // instead.
        loadingManagerProvider = DoubleCheck.provider((Provider) new LoadingManagerFactory(
                videoDownloaderProvider,
                videoPreloaderProvider,
                downloadCacheProvider,
                imageLoaderProvider,
                // The prefetch manager's context and the user's read status (built in initializeFacade).
                contextFactory,
                (Provider) () -> statusRepositoryProvider.get()
        ));
        // Local bitmap pool read only by the image pipeline.
        Provider bitmapPoolProvider = DoubleCheck.provider((Provider) BitmapPoolFactory.INSTANCE);
        imagePipelineProvider = DoubleCheck.provider((Provider) new ImagePipelineFactory(bitmapPoolProvider));
        thumbnailFactory = InstanceFactory.create(new ThumbnailFactoryImpl(new ThumbnailDelegate(
                imagePipelineProvider,
                clockProvider,
                httpClientProvider
        )));
        // Share handler over the shared preference singleton; the inject methods cast it to
        // DebugTools.
        shareHandlerProvider = DoubleCheck.provider((Provider) new ShareHandlerFactory(sharedPreferenceServiceProvider));
        analyticsTrackerProvider = DoubleCheck.provider((Provider) new AnalyticsTrackerFactory(coreServiceProvider));
        audioFocusControllerProvider = DoubleCheck.provider((Provider) new AudioFocusControllerProvider(contextFactory));
        // Built over the scope container manager provider, so the clips controller manager depends
        // on that same singleton.
        clipsControllerManagerProvider = DoubleCheck.provider((Provider) StorytellerClipsControllerManager_Factory.create(scopeContainerManagerProvider));
        previewFactory = InstanceFactory.create(new PreviewFactoryImpl(new PreviewDelegate(clockProvider, httpClientProvider)));
        // Follow store over the shared preferences and logging; the follow repository and the clip
        // follow delegate both read it.
        followStoreProvider = DoubleCheck.provider((Provider) new FollowStoreFactory(sharedPreferenceServiceProvider, coreServiceProvider));
        // Assigned before the Retrofit services below.
        followRepositoryProvider = DoubleCheck.provider((Provider) new FollowRepositoryFactory(cacheDirectoryFactory, followStoreProvider));
        // Retrofit singleton over the shared preferences, app HTTP client, Json and IO scope; the
        // search, authorized, clips, settings, home and interactions APIs are all created from it.
        retrofitProvider = DoubleCheck.provider((Provider) new RetrofitProvider(
                sharedPreferenceServiceProvider,
                httpClientProvider,
                jsonProvider,
                coroutineScopeProvider
        ));
        searchApiServiceProvider = DoubleCheck.provider((Provider) new SearchApiServiceProvider(retrofitProvider));
        // Search repository over the search API singleton.
        searchRepositoryProvider = DoubleCheck.provider((Provider) new SearchRepositoryFactory(searchApiServiceProvider));
        // Device info feeds both display info and the user agent.
        deviceInfoProvider = DoubleCheck.provider((Provider) new DeviceInfoFactory(contextFactory));
        // Apart from ScopeContainerManagerFactory, this is the only place the graph passes appModule
        // on.
        userAgentProvider = DoubleCheck.provider((Provider) new UserAgentFactory(appModule, deviceInfoProvider));
        // The search service combines the search API, user agent and shared preferences; category
        // details consume it.
        searchServiceProvider = DoubleCheck.provider((Provider) new SearchServiceFactory(
                searchApiServiceProvider,
                userAgentProvider,
                sharedPreferenceServiceProvider
        ));
        // The user attributes are built in initializeFacade, after this line: read through a lambda.
        clipFollowFactory = InstanceFactory.create(new ClipFollowFactoryProvider(new ClipFollowDelegate(
                followRepositoryProvider, followStoreProvider, (Provider) () -> userAttributesProvider.get())));
        // Authorized API singleton feeding the page data source, story API, engagement service and
        // ad request repository, and exposed as trackingServiceProvider.
        authorizedApiServiceProvider = DoubleCheck.provider((Provider) new AuthorizedApiServiceProvider(retrofitProvider));
        pageDataSourceProvider = DoubleCheck.provider((Provider) new PageDataSourceFactory(authorizedApiServiceProvider));
        // Third wrapper over preferenceServiceFactory, used only by the page repository and cached
        // separately from the other two.
        Provider pagePreferencesProvider = DoubleCheck.provider((Provider) preferenceServiceFactory);
        pageRepositoryProvider = DoubleCheck.provider((Provider) new PageRepositoryFactory(pageDataSourceProvider, pagePreferencesProvider));
        // A plain factory over the page repository, passed only to category details.
        PageCacheFactory pageCacheFactory = new PageCacheFactory(pageRepositoryProvider);
        categoryDetailsFactory = InstanceFactory.create(new CategoryDetailsFactoryImpl(new CategoryDetailsDelegate(
                searchServiceProvider,
                pageCacheFactory
        )));
        // Search delegate singleton handed to the clips list delegate.
        searchDelegateProvider = DoubleCheck.provider((Provider) StorytellerSearchDelegate_Factory.create());
        clipsListFactory = InstanceFactory.create(new ClipsListFactoryImpl(new ClipsListDelegate(
                loadingManagerProvider,
                loadingTrackerFactory,
                playerPoolProvider,
                searchDelegateProvider
        )));
        // The pager component delegate takes no dependencies.
        pagerComponentFactory = InstanceFactory.create(new PagerComponentImpl(new PagerComponentDelegate()));
        clipsControllerBinderFactory = InstanceFactory.create(new ClipsControllerBinderImpl(
                new ClipsControllerBinderDelegate(clipsControllerManagerProvider)
        ));
        // Local media session singleton that only the story view model delegate reaches.
        Provider mediaSessionProvider = DoubleCheck.provider((Provider) new MediaSessionFactory(contextFactory, coreServiceProvider));
        storyViewModelFactory = InstanceFactory.create(new StoryViewModelFactoryImpl(new StoryViewModelDelegate(
                loadingManagerProvider,
                loadingTrackerFactory,
                mediaSessionProvider,
                coreServiceProvider
        )));
        pageComponentHolderFactory = InstanceFactory.create(new PageComponentHolderImpl(
                new PageComponentHolderDelegate(playerPoolProvider)
        ));
        pagerViewModelFactory = InstanceFactory.create(new PagerViewModelImpl(new PagerViewModelDelegate(
                loadingManagerProvider,
                playerPoolProvider,
                coreServiceProvider
        )));
        pollVoteHandlerFactory = InstanceFactory.create(new PollVoteHandlerImpl(new PollVoteHandlerDelegate(
                playerPoolProvider,
                videoPreloaderProvider
        )));
        quizControllerFactory = InstanceFactory.create(new QuizControllerImpl(new QuizControllerDelegate(
                loadingManagerProvider,
                playerPoolProvider
        )));
        adViewControllerFactory = InstanceFactory.create(new AdViewControllerImpl(new AdViewControllerDelegate(playerPoolProvider)));
        clipsLayoutHelperFactory = InstanceFactory.create(new ClipsLayoutHelperImpl(new ClipsLayoutHelperDelegate()));
        // Singletons over the factories' INSTANCE objects; the story cache feeds story progress
        // below.
        adConfigProvider = DoubleCheck.provider((Provider) AdConfigFactory.INSTANCE);
        adRequestProvider = DoubleCheck.provider((Provider) AdRequestFactory.INSTANCE);
        storyCacheProvider = DoubleCheck.provider((Provider) StoryCacheFactory.INSTANCE);
        storyProgressFactory = new StoryProgressFactory(
                sharedPreferenceServiceProvider,
                storyRepositoryProvider,
                storyCacheProvider,
                storyScopeProvider,
                storyDispatcherProvider
        );
        // Local story API singleton over the authorized service, passed only to the story loader
        // factory.
        Provider storyApiProvider = DoubleCheck.provider((Provider) new StoryApiFactory(authorizedApiServiceProvider));
        storyLoaderFactory = new StoryLoaderFactory(
                storyApiProvider,
                sharedPreferenceServiceProvider,
                storyRepositoryProvider,
                coreServiceProvider,
                storyDispatcherProvider
        );
        storySyncFactory = new StorySyncFactory(preferenceServiceProvider, storyRepositoryProvider);
    }

    /**
     * Returns the same instance as loggingService(), resolved directly from the core provider.
     */
    public final LoggingService getCoreService() {
        return (LoggingService) coreServiceProvider.get();
    }

    /**
     * Injection writes fields directly, so target fields must stay visible from
     * com.torsano.di.
     */
    public final void inject(ClipPagerActivity activity) {
        // The core logging singleton, the same object loggingService() returns.
        activity.loggingService = (LoggingService) coreServiceProvider.get();
        // Resolved but not stored; this creates the singletons
        ScopeContainerManager dataSourceManager = scopeContainerManagerProvider.get();
        StorytellerClipsControllerManager manager = clipsControllerManagerProvider.get();
        StorytellerPlayerBase playerPool = (StorytellerPlayerBase) playerPoolProvider.get();
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) analyticsTrackerProvider.get();
    }

    /**
     * Both fields get shared objects: the manager singleton and the one follow factory created in
     * initialize.
     */
    public final void inject(ClipCategoryDetailsActivity activity) {
        activity.clipsControllerManager = clipsControllerManagerProvider.get();
        activity.clipFollowAssistedFactory = (ClipFollowAssistedFactory) clipFollowFactory.get();
    }

    /**
     * Every field receives a shared object, either a DoubleCheck singleton or the single
     * implementation an InstanceFactory holds, so all ClipDetailFragments share them. Each cast
     * requires the held object to implement the field's type, or it throws ClassCastException.
     */
    public final void inject(ClipDetailFragment fragment) {
        fragment.loggingService = (LoggingService) coreServiceProvider.get();
        fragment.loadingManager = (LoadingManager) loadingManagerProvider.get();
        fragment.clipsControllerManager = clipsControllerManagerProvider.get();
        fragment.pageController = (PageController) clipsListFactory.get();
        fragment.clipNavigator = (PagerComponent) pagerComponentFactory.get();
        fragment.clipSourceManager = (ClipFollowAssistedFactory) clipFollowFactory.get();
        fragment.clipCache = (ClipCache) clipsControllerBinderFactory.get();
        fragment.clipListener = (DebugTools) shareHandlerProvider.get();
        fragment.storytellerPlayer = (StorytellerPlayerBase) playerPoolProvider.get();
    }

    /**
     * Takes the shared preference singleton rather than preferenceServiceProvider, and the pager
     * coordinator from the story view model factory's single implementation.
     */
    public final void inject(StoryFragment host) {
        host.loggingService = (LoggingService) coreServiceProvider.get();
        host.pagerCoordinator = (PagerCoordinator) storyViewModelFactory.get();
        host.loadingManager = (LoadingManager) loadingManagerProvider.get();
        host.preferenceService = (PreferenceService) sharedPreferenceServiceProvider.get();
        host.storytellerPlayer = (StorytellerPlayerBase) playerPoolProvider.get();
    }

    public final void inject(ImagePageFragment fragment) {
        fragment.pageComponentHolder = (PageComponentHolder) pageComponentHolderFactory.get();
        // Resolved but not stored; this creates the singleton
        ScopeContainerManager dataSourceManager = scopeContainerManagerProvider.get();
        fragment.loadingManager = (LoadingManager) loadingManagerProvider.get();
    }

    public final void inject(VideoPageFragment fragment) {
        // Resolved but not stored
        PagerViewModel pagerViewModel = (PagerViewModel) pagerViewModelFactory.get();
        // The share handler arrives here as debug tools, and audio focus comes from the app-wide
        // controller singleton.
        fragment.debugTools = (DebugTools) shareHandlerProvider.get();
        fragment.storytellerPlayer = (StorytellerPlayerBase) playerPoolProvider.get();
        fragment.loadingManager = (LoadingManager) loadingManagerProvider.get();
        fragment.storyAudioFocusManager = (AudioFocusController) audioFocusControllerProvider.get();
    }

    public final void inject(EngagementFragment fragment) {
        // engagementConfig receives the scope container manager singleton itself, the same object
        // QuizFragment stores as dataSourceManager.
        fragment.engagementConfig = scopeContainerManagerProvider.get();
        fragment.debugTools = (DebugTools) shareHandlerProvider.get();
        fragment.storytellerPlayer = (StorytellerPlayerBase) playerPoolProvider.get();
        fragment.pollVoteHandler = (PollVoteHandler) pollVoteHandlerFactory.get();
        fragment.loadingManager = (LoadingManager) loadingManagerProvider.get();
        fragment.storyAudioFocusManager = (AudioFocusController) audioFocusControllerProvider.get();
    }

    public final void inject(QuizFragment fragment) {
        fragment.dataSourceManager = scopeContainerManagerProvider.get();
        fragment.quizController = (QuizController) quizControllerFactory.get();
        fragment.loadingManager = (LoadingManager) loadingManagerProvider.get();
    }

    public final void inject(StoryNativeAdFragment fragment) {
        // Native and banner ad fragments share the one AdViewControllerImpl the factory holds.
        fragment.adViewController = (AdViewController) adViewControllerFactory.get();
    }

    public final void inject(StoryBannerAdFragment fragment) {
        fragment.adViewController = (AdViewController) adViewControllerFactory.get();
        // Resolved but not stored; this creates the singletons
        ScopeContainerManager dataSourceManager = scopeContainerManagerProvider.get();
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) analyticsTrackerProvider.get();
    }

    /**
     * Of the unstored lookups, the InstanceFactory ones only return an existing object and have no
     * effect. Only shareHandlerProvider and scopeContainerManagerProvider can create something on a
     * first call.
     */
    public final void inject(NativeAdClipFragment holder) {
        holder.clipsControllerManager = clipsControllerManagerProvider.get();
        // Resolved but not stored
        PageController pageController = (PageController) clipsListFactory.get();
        PagerComponent pagerComponent = (PagerComponent) pagerComponentFactory.get();
        ClipFollowAssistedFactory followFactory = (ClipFollowAssistedFactory) clipFollowFactory.get();
        ClipCache clipCache = (ClipCache) clipsControllerBinderFactory.get();
        DebugTools debugTools = (DebugTools) shareHandlerProvider.get();
        // navigator receives the player pool singleton, and adsProvider the AdsProviderModule
        // singleton.
        holder.navigator = (StorytellerPlayerBase) playerPoolProvider.get();
        // Resolved but not stored
        ClipsLayoutHelper layoutHelper = (ClipsLayoutHelper) clipsLayoutHelperFactory.get();
        holder.adsProvider = (AdsProvider) adsProvider.get();
        ScopeContainerManager dataSourceManager = scopeContainerManagerProvider.get();
    }

    /**
     * Same as the NativeAdClipFragment injection, except that the data source manager is not resolved.
     */
    public final void inject(ClipsRowHolder holder) {
        holder.clipsControllerManager = clipsControllerManagerProvider.get();
        // Resolved but not stored
        PageController pageController = (PageController) clipsListFactory.get();
        PagerComponent pagerComponent = (PagerComponent) pagerComponentFactory.get();
        ClipFollowAssistedFactory followFactory = (ClipFollowAssistedFactory) clipFollowFactory.get();
        ClipCache clipCache = (ClipCache) clipsControllerBinderFactory.get();
        DebugTools debugTools = (DebugTools) shareHandlerProvider.get();
        // Unlike NativeAdClipFragment, the row holder keeps the layout helper and stores the
        // player pool as storytellerPlayer.
        holder.storytellerPlayer = (StorytellerPlayerBase) playerPoolProvider.get();
        holder.clipsLayoutHelper = (ClipsLayoutHelper) clipsLayoutHelperFactory.get();
    }

    public final void inject(StorytellerHomeFragment fragment) {
        // The same Json singleton that preferences, Retrofit and the profile store use.
        fragment.storytellerJson = (Json) jsonProvider.get();
    }
}
