/*
 * Boots app-wide services once per process and exposes the Redux store that carries app events.
 * start() sets up the Fresco image pipeline with request logging and then initializes data,
 * analytics, ads, preference, language and SDK singletons in a fixed order. It installs a global
 * RxJava error handler, dispatches a launch-finished action, and then turns process lifecycle
 * events into store actions. appContext must be assigned before start() is called. mainStore is
 * built lazily on first access from appReducer and three middlewares.
 */
package com.vallavel.alliance.sys.bootstrap

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.analytics.FirebaseAnalyticsProvider
import com.vallavel.alliance.sys.redux.actions.ApplicationLaunchFinished
import com.vallavel.alliance.sys.redux.actions.ApplicationOnCreate
import com.vallavel.alliance.sys.redux.actions.ApplicationOnDestroy
import com.vallavel.alliance.sys.redux.actions.ApplicationOnPause
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStart
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStop
import com.vallavel.alliance.sys.redux.createThunksMiddleware
import com.vallavel.alliance.sys.redux.reducers.appReducer
import com.vallavel.alliance.sys.redux.state.AppState
import com.vallavel.alliance.sys.util.AdvertisingUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.facebook.common.logging.FLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.listener.RequestLoggingListener
import com.google.android.gms.ads.MobileAds
import io.reactivex.exceptions.UndeliverableException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import io.reactivex.plugins.RxJavaPlugins
import org.rekotlin.Store
import timber.log.Timber

object CoreModule {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before start() or anything else here uses it.
     */
    lateinit var appContext: Context

    /**
     * launchCount is used only as the payload of ApplicationLaunchFinished.
     */
    fun start(launchCount: Int) {
        PreferenceUtil.init(appContext)
        val requestListeners = HashSet<RequestListener>()
        requestListeners.add(RequestLoggingListener())
        val config: ImagePipelineConfig = ImagePipelineConfig.newBuilder(appContext)
            .setRequestListeners(requestListeners)
            .build()
        Fresco.initialize(appContext, config)
        // Together with RequestLoggingListener, this makes Fresco log every image request event at
        // verbose level.
        FLog.setMinimumLoggingLevel(FLog.VERBOSE)

        DataProvider.init(appContext)
        HiveMind.init(appContext)
        FragmentProvider.init(appContext)
        FirebaseAnalyticsProvider.start()
        MobileAds.initialize(appContext)

        // Undeliverable Rx errors are only logged; anything else goes to the thread's uncaught exception handler
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException) {
                Timber.w(e.message)
            } else {
                // Any other error goes to the current thread's handler; if that thread has none,
                // the safe call drops the error without further action.
                Thread.currentThread().also { currentThread -> currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, e) }
            }
        }
        AppPersonaProvider.start()
        ProviderManager.init(appContext)
        AdvertisingUtil.init(appContext)
        LanguageProvider.init(appContext)
        AdvertisingUtil.get().updateAdvertisingId() //Initialize AdvertisingIdentifier
        AllianceApp.initializeApp(appContext)
        AllianceApp.initializeSdks(appContext, AllianceApp.syncInitializers) //Initialize synchronous SDKs
        AudioDetailController.init(appContext)

        // If nothing has touched mainStore yet, this first access creates the store.
        mainStore.dispatch(ApplicationLaunchFinished(launchCount))

        // When added, a lifecycle observer receives the events that bring it up to the process's
        // current state. A process that is already started therefore dispatches
        // ApplicationOnCreate and ApplicationOnStart immediately.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                mainStore.dispatch(ApplicationOnCreate())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                mainStore.dispatch(ApplicationOnStart())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumed() {
                mainStore.dispatch(ApplicationOnResume())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                mainStore.dispatch(ApplicationOnPause())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                mainStore.dispatch(ApplicationOnDestroy())
            }

            // Dispatches follow the order of lifecycle events, not the order of declaration, so
            // ON_STOP still fires before ON_DESTROY.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                mainStore.dispatch(ApplicationOnStop())
            }
        })

    }

    /**
     * The build's settings that the SDK providers read.
     */
    val env: Environment by lazy { Environment.fromResources() }

    /**
     * Work that belongs to the process rather than to a screen.
     */
    val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * True once the configuration (the current persona) has loaded, so links can be routed.
     */
    fun hasAppLoaded(): Boolean = AppPersonaProvider.hasCurrentPersona()

    fun plantTimberLoggingTree() {
        // Plants a tree only when the forest is empty, so repeated calls do not duplicate every
        // log line.
        if (Timber.forest().size == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    fun uprootTimberLoggingTree() {
        // Removes every planted tree, including ones not planted by plantTimberLoggingTree.
        Timber.uprootAll()
    }

    val mainStore: Store<AppState> by lazy {
        // With a null initial state, appReducer supplies the first state. Every dispatched action
        // passes through the logging, HiveMind and thunk middlewares in list order before it
        // reaches the reducer.
        Store<AppState>(::appReducer, null, listOf(createLoggingMiddleware(), HiveMind.createHivemindMiddleware(), createThunksMiddleware()))
    }
}
