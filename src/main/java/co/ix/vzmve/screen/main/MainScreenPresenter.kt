/*
 * Drives the main multi-view screen's startup. It checks runtime permissions, then runs a chain of
 * steps before the screen content is shown: device id lookup, authentication token fetch, venue
 * location check and bootstrap configuration loading. attachView either starts loading at once or
 * asks the view for the missing permissions, and onRequestPermissionsResult resumes the chain once
 * the required ones are granted. Every Rx subscription is registered through addDisposable, and
 * results are written into VmcUserSettings, whose isInVenue value also picks the loading style.
 * Token failures retry after a three second delay, while bootstrap failures show a retry dialog.
 */
package co.ix.vzmve.screen.main

import android.Manifest
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import co.ix.vzmve.R
import co.ix.vzmve.analytics.ExternalAnalyticsEvent
import co.ix.vzmve.analytics.ExternalAnalyticsManager
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.location.VzmveLocationManager
import co.ix.vzmve.model.UserLocationStatus
import co.ix.vzmve.model.bootstrap.Bootstrap
import co.ix.vzmve.model.bootstrap.isCompetitorWifiPopUpEnabled
import co.ix.vzmve.model.bootstrap.isPortalEnabled
import co.ix.vzmve.network.NetworkManager
import co.ix.vzmve.network.extraNetworkPermissionsList
import co.ix.vzmve.network.requiredNetworkPermissionsList
import co.ix.vzmve.repository.IdentifierRepository
import co.ix.vzmve.repository.PhenixTokenRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.screen.base.BaseLoadablePresenter
import co.ix.vzmve.screen.base.LoadingViewState
import co.ix.vzmve.sdk.MultiViewExperienceSdk
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.EntitlementsUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvatix.model.NetworkType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

/**
 * Starts observing the activity lifecycle only when attachView registers it, so onCreate, onResume
 * and onDestroy run from lifecycle events after that point. When rxPermissions is null the
 * location manager is not initialised and only a debug log is written.
 */
class MainScreenPresenter @Inject constructor(
        @Named("activity") private val lifecycle: Lifecycle,
        private val resources: Resources,
        private val context: Context,
        private val tokenRepository: PhenixTokenRepository,
        private val flurryAnalyticsManager: FlurryAnalyticsManager,
        private val externalAnalyticsManager: ExternalAnalyticsManager,
        private val networkManager: NetworkManager,
        private val userSettings: VmcUserSettings,
        private val bootstrapProvider: BootstrapProvider,
        private val identifierRepository: IdentifierRepository,
        private val locationManager: VzmveLocationManager,
        private val rxPermissions: RxPermissions?
) : BaseLoadablePresenter<MainScreenContract.View>(), MainScreenContract.Presenter<MainScreenContract.View>, LifecycleObserver {

    /**
     * Set when the spoofing dialog is shown and cleared when it is dismissed. While it is true,
     * each resume runs the location check again so the dialog can be re-evaluated.
     */
    private var isSpoofingLocationDialogShown: Boolean = false
    private var lastIsInVenueValue: Boolean? = null
    /**
     * Network permissions plus fine location. All of them must pass before configs load; otherwise
     * the permission result closes the screen.
     */
    private val requiredPermissionsList =
        requiredNetworkPermissionsList +
                Manifest.permission.ACCESS_FINE_LOCATION
    /**
     * Optional permissions, requested only when the settings timeout allows. A denial does not
     * block loading.
     */
    private val extraPermissionsList: Array<String> =
        extraNetworkPermissionsList
    /**
     * Starts as an empty disposable so logNetworkInfo can always dispose the previous schedule
     * before replacing it. This keeps periodic network updates from stacking when configs load
     * again.
     */
    private var activeNetworkStateDisposable: Disposable = Disposables.empty()

    init {
        // Reset each time a presenter instance is constructed.
        userSettings.isVideoConfigDialogShown = false
    }

    override fun attachView(view: MainScreenContract.View) {
        super.attachView(view)
        lifecycle.addObserver(this)
        rxPermissions?.let {
            locationManager.init(it)
        } ?: Timber.d("rxPermissions is null!!!")
        // Passing null clears the stored tooltip time.
        userSettings.setLastTimeFullScreenTooltipShown(null)
        view.showHeader(true)
        // Example: fine location is granted, but an extra permission is missing and its timeout
        // has completed. Only the extra list is requested, and loading waits for the permission
        // result. The request code 1 is not read back in onRequestPermissionsResult.
        getUnapprovedPermissions().also { unapprovedPermissions ->
            if (unapprovedPermissions.isEmpty()) {
                onLoadConfigs()
            } else {
                view.requestPermission(unapprovedPermissions, 1)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (isSpoofingLocationDialogShown) {
            checkSpoofingLocation()
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        externalAnalyticsManager.sendEvent(ExternalAnalyticsEvent.ENTER_MULTIVIEW)
    }

    override fun saveBackendUrl(backendUrl: String) {
        userSettings.backendUrl = backendUrl
    }

    override fun saveGameKey(gameKey: String) {
        userSettings.setGameKey(gameKey)
    }

    override fun saveProduct(product: String) {
        userSettings.setProduct(product)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        // Ignores the arrays passed in and re-reads the grant status of the required list only, so
        // a denied extra permission still lets configs load.
        if (userSettings.isPermissionsGranted(requiredPermissionsList)) {
            onLoadConfigs()
        } else {
            Timber.d("Required permissions weren't granted")
            view?.showToastMsg(resources.getString(R.string.permissions_not_granted))
            view?.close()
        }
    }

    override fun onRequestUpdatedConfiguration() {
        // Clears the cached bootstrap so the next fetch is fresh. This path skips the token step
        // and keeps the token already stored.
        bootstrapProvider.resetBootstrap()
        setViewState(getLoaderType())
        loadBootstrap()
    }

    /**
     * Uses the last stored venue status, for example true gives INSTADIUM_LOADING, while the venue
     * check is still pending.
     */
    private fun getLoaderType() =
            if (userSettings.isInVenue) {
                LoadingViewState.INSTADIUM_LOADING
            } else {
                LoadingViewState.OUTOFSTADIUM_LOADING
            }


    override fun onTapUnsupportedDeviceDialogButton() {
        view?.close()
    }

    override fun onTapLocationSpoofingDialogButton() {
        checkSpoofingLocation()
    }

    override fun onDismissLocationSpoofingDialog() {
        isSpoofingLocationDialogShown = false
    }

    override fun onCloseActivity() {
        super.onCloseActivity()
        externalAnalyticsManager.sendEvent(ExternalAnalyticsEvent.EXIT_MULTIVIEW)
        MultiViewExperienceSdk.onCloseMultiViewExperienceSdk()
    }

    /**
     * Entry point once the required permissions are granted. It shows the loader, starts the token
     * chain, and separately starts network state logging.
     */
    fun onLoadConfigs() {
        setViewState(getLoaderType())
        loadAuthenticationToken()
        logNetworkInfo()
    }


    override fun onTapClose() {
        view?.close()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
    }

    private fun logNetworkInfo() {
        // Network updates run only when the network permissions are granted, and the periodic
        // schedule is replaced rather than added to.
        if (userSettings.isPermissionsGranted(requiredNetworkPermissionsList)) {
            networkManager.updateActiveNetworkState()
            activeNetworkStateDisposable.dispose()
            activeNetworkStateDisposable = networkManager.scheduleUpdateActiveNetworkState()
                    .subscribe({}, { e -> Timber.e(e) })
            addDisposable(activeNetworkStateDisposable)
        }
    }

    private fun loadAuthenticationToken() {
        setViewState(getLoaderType())
        Timber.d("Loading authentication token")

        // Gets the device id on the io scheduler, sets it as the analytics user id, then fetches
        // the token, with a missing game key sent as an empty string. The venue check then runs on
        // the main thread, and its status is paired with the token.
        identifierRepository.deviceId(context)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .switchMap { deviceId ->
                    flurryAnalyticsManager.setUserId(deviceId)
                    return@switchMap tokenRepository.authenticationToken(userSettings.gameKey ?: "",
                            userSettings.platform).toObservable()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap { tokenEntity ->
                    updateIsInVenue().map { result -> result to tokenEntity }
                }
                .subscribe({ (userLocationStatus, tokenEntity) ->
                    Timber.d("Authentication token is loaded")
                    // Overwrites any backendUrl saved earlier through saveBackendUrl.
                    userSettings.authenticationToken = tokenEntity.authenticationToken
                    userSettings.backendUrl = tokenEntity.pCastUri
                    handleUserLocationStatus(userLocationStatus)
                }, { e ->
                    Timber.e(e)
                    Timber.d("Couldn't load authentication token!")
                    // Venue errors are turned into a status inside updateIsInVenue, so failures
                    // reaching here come from the device id or token steps. The chain restarts
                    // every three seconds with no retry limit.
                    retryWithDelay {
                        loadAuthenticationToken()
                    }
                }).also(::addDisposable)

    }

    private fun handleUserLocationStatus(userLocationStatus: UserLocationStatus) {
        // The spoofing dialog appears only when the check is enabled and the location comes from a
        // mock provider. Otherwise any open dialog is hidden and loading continues to the
        // bootstrap.
        if (userSettings.isCheckSpoofingLocationEnabled &&
                userLocationStatus.isLocationFromMockProvider) {
            isSpoofingLocationDialogShown = true
            view?.showLocationSpoofingDialog()
        } else {
            view?.hideLocationSpoofingDialog()
            loadBootstrap()
        }
    }

    private fun loadBootstrap() {
        Timber.d("Loading bootstrap")
        setViewState(getLoaderType())
        // A missing game key or product is sent as an empty string.
        bootstrapProvider.getBootstrap(
                gameKey = userSettings.gameKey ?: "",
                product = userSettings.product ?: "",
                platform = userSettings.platform.queryParamName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bootstrap ->
                    Timber.d("Bootstrap is loaded")
                    userSettings.saveIsPortalEnabled(bootstrap.extraFeatures.isPortalEnabled())
                    // When the device check is disabled, every device is treated as supported.
                    val deviceIsVerifiedSuperfan = if (userSettings.isCheckingVerizon5GDeviceEnabled) {
                        EntitlementsUtils.isSuperfan(context, bootstrap, userSettings.isInVenue)
                    } else {
                        true
                    }
                    if (!deviceIsVerifiedSuperfan) {
                        view?.showUnsupportedDeviceDialog()
                    } else if (isValidBootstrap(bootstrap)) {
                        val isVerizonCarrier = EntitlementsUtils.isVerizonCarrier(networkManager.getNetworkOperatorName(), bootstrap.carriers)
                        // Example: the feature is on, the active network is cellular, and the
                        // operator does not match the bootstrap carriers, so the dialog is shown.
                        // The dialog does not stop loading; the steps below still run.
                        if (bootstrap.extraFeatures.isCompetitorWifiPopUpEnabled()
                                && networkManager.activeNetType != NetworkType.WIFI
                                && !isVerizonCarrier) {
                            view?.showCompetitorWifiDialog()
                        }

                        // Periodic venue polling starts only after a valid bootstrap with geo
                        // location enabled.
                        if (userSettings.isVenueGeoLocationEnabled) {
                            scheduleUpdatesIsInVenue()
                        }

                        userSettings.bitrateLimitations = bootstrap.playbackConfig?.bitrates
                        // Falls back to a built-in default address when the bootstrap has no speed
                        // test entry.
                        networkManager.setSpeedTestUrl(bootstrap.speedTest
                                ?: "https://dev-assets.example/speed-test/51b85b18-ba57-4be6-8ca4-a31166b16582.txt")
                        // Hides the header and sets the NORMAL state before revealing the content,
                        // so the loader is gone when the content appears.
                        view?.showHeader(false)
                        setViewState(LoadingViewState.NORMAL)
                        view?.showScreenContent()
                    } else {
                        // A bootstrap with empty channel lists is handled like a load error.
                        showRetryBootstrapLoadingDialog()
                    }
                }, {
                    Timber.d("error: ${it.message}")
                    showRetryBootstrapLoadingDialog()
                }).also(::addDisposable)
    }


    /**
     * Waits three seconds, then runs the callback on the main thread. The timer is registered with
     * addDisposable alongside the other subscriptions.
     */
    private fun retryWithDelay(onRetry: () -> Unit) {
        Observable.timer(
                3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onRetry()
                        },
                        { e -> Timber.e(e) }
                )
                .also { addDisposable(it) }
    }

    private fun showRetryBootstrapLoadingDialog() {
        // The retry button reloads only the bootstrap; the stored token is kept.
        view?.showRetryErrorMsg(resources.getString(R.string.retrying_message_game)) {
            loadBootstrap()
        }
        setViewState(LoadingViewState.ERROR)
    }

    private fun isValidBootstrap(bootstrap: Bootstrap): Boolean {
        // Both the in-stadium and out-of-stadium channel lists must be non-empty for the bootstrap
        // to count as valid.
        return (bootstrap.phenixData.inStadium.channels.isNotEmpty()
                && bootstrap.phenixData.outOfStadium.channels.isNotEmpty()).also { isValid ->
            if (!isValid) {
                Timber.d("Bootstrap Phenix data isn't valid")
            }
        }
    }

    private fun scheduleUpdatesIsInVenue() {
        // Emits first after 10 seconds and then every 10 seconds. switchMap drops a check still
        // running when the next tick arrives.
        val schedulerObservable = Observable.interval(10 * 1000L, 10 * 1000L, TimeUnit.MILLISECONDS)

        schedulerObservable
                .switchMap {
                    updateIsInVenue()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userLocationStatus ->
                    showIsInVenueToastMsg(userLocationStatus)

                }, {
                    Timber.e(it)
                }).also(::addDisposable)
    }

    private fun updateIsInVenue(): Observable<UserLocationStatus> =
            locationManager
                    .checkIsInVenue(userSettings.gameKey ?: "",
                            userSettings.product ?: "",
                            userSettings.platform.queryParamName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn {
                        // On error, reports the last stored isInVenue value with the error
                        // attached instead of failing. This keeps both the polling stream and the
                        // token chain alive.
                        UserLocationStatus(userSettings.isInVenue,
                                false, error = it)
                    }.map { userLocation ->
                        showIsInVenueToastMsg(userLocation)
                        userLocation
                    }

    private fun getUnapprovedPermissions(): Array<String> {
        val permissions = mutableListOf<String>()
        // The full required list is added whenever its check fails, not only the individual
        // missing entries.
        if (!userSettings.isPermissionsGranted(requiredPermissionsList)) {
            permissions.addAll(requiredPermissionsList)
        }
        if (!userSettings.isPermissionsGranted(extraPermissionsList) && userSettings.isRequestingExtraNetworkPermissionsTimeoutCompleted) {
            // Recording the time when the request is made restarts the timeout, so the extra
            // permissions are not asked for again until it completes.
            userSettings.setRequestingExtraNetworkPermissionsTime(System.currentTimeMillis())
            permissions.addAll(extraPermissionsList)
        }
        return permissions.toTypedArray()
    }

    // Reads the venue status only; no message is shown for it.
    private fun showIsInVenueToastMsg(userLocationStatus: UserLocationStatus) {
        userLocationStatus.isInVenue
    }

    /**
     * On error, this restarts the whole token chain after the delay rather than only the location
     * check.
     */
    private fun checkSpoofingLocation() {
        updateIsInVenue()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleUserLocationStatus(it) },
                        {
                            Timber.e(it)
                            retryWithDelay {
                                loadAuthenticationToken()
                            }
                        }).also(::addDisposable)
    }

}
