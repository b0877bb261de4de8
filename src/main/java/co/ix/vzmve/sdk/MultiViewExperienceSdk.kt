/*
 * Gives host apps one static entry point to build the dependency component, open the multi-view
 * screen, check superfan and in-venue status, override venue and data-simulation settings, and
 * register analytics and close listeners. init must run first, because it stores the activity,
 * game key and product that later calls read and builds the component that user settings come
 * from. isSuperfan and isInVenue both go through checkIsInVenue, and isSuperfan also combines it
 * with the bootstrap from loadConfigs. Each subscription is kept in a disposable field, so
 * starting a new check disposes the previous one.
 */
package co.ix.vzmve.sdk

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import co.ix.vzmve.analytics.AnalyticsEventName
import co.ix.vzmve.analytics.ExternalAnalyticsManager
import co.ix.vzmve.api.ApiModule
import co.ix.vzmve.model.bootstrap.Bootstrap
import co.ix.vzmve.screen.VzmveActivity
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.EntitlementsUtils
import com.flurry.android.FlurryAgent
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object MultiViewExperienceSdk {
    /**
     * Guards the component build so repeated init calls reuse the same component; reinit clears it
     * to force a rebuild.
     */
    private var isInitialized = false
    private lateinit var gameKey: String
    private lateinit var productName: String
    private lateinit var activity: Activity
    /**
     * Resolved from the component on every access, so any use before init fails on the
     * uninitialized lateinit component.
     */
    private val userSettings: VmcUserSettings get() = multiViewSdkComponent.getUserSettings()
    internal lateinit var multiViewSdkComponent: MultiViewSdkComponent

    /**
     * Both start out already disposed, so the first dispose() call before subscribing does
     * nothing.
     */
    private var superfanDisposable = Disposables.disposed()
    private var locationDisposable = Disposables.disposed()

    private val externalAnalyticsManager: ExternalAnalyticsManager get() = multiViewSdkComponent.getExternalAnalyticsManager()

    /**
     * A set, so adding the same lambda instance twice registers it only once.
     */
    private val onCloseSdklisteners = mutableSetOf<() -> Unit>()

    @JvmStatic
    fun init(activity: Activity, gameKey: String, productName: String) {
        // These fields are overwritten on every call, even after initialization, so a second init
        // switches game and product without rebuilding the component.
        this.activity = activity
        this.gameKey = gameKey
        this.productName = productName
        if (!isInitialized) {
            multiViewSdkComponent = DaggerMultiViewSdkComponent.builder()
                    .apiModule(ApiModule(activity.applicationContext))
                    .multiViewSdkModule(MultiViewSdkModule(activity.applicationContext))
                    .build()

            //Init Flurry
            FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .build(activity, "YOUR_FLURRY_API_KEY")

            isInitialized = true
        }

        // userSettings is read from the current component, so this must run after the component is
        // built.
        userSettings.setGameKey(gameKey)
        userSettings.setProduct(productName)

        multiViewSdkComponent.getBootstrapProvider().resetBootstrap()
    }

    @JvmStatic
    fun launchMultiViewExperience() {
        val intent = Intent(activity, VzmveActivity::class.java)
        intent.putExtra("GAME_KEY", gameKey)
        intent.putExtra("PRODUCT", productName)
        // Needed because the activity is started from the application context rather than from an
        // activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.applicationContext.startActivity(intent)
    }

    @JvmStatic
    fun isSuperfan(onSuccessListener: (isSuperfan: Boolean) -> Unit,
                   onErrorListener: (error: Throwable) -> Unit) {
        superfanDisposable.dispose()
        // combineLatest emits only once both sources have emitted. The bootstrap comes once from
        // the Single, and each later venue value is re-evaluated against it. Venue errors have
        // already become false, so only config failures reach the error listener.
        superfanDisposable = Observable.combineLatest(
                loadConfigs().toObservable(),
                checkIsInVenue(),
                BiFunction<Bootstrap, Boolean, Boolean> { bootstrap, isInVenue ->
                    EntitlementsUtils.isSuperfan(activity.applicationContext, bootstrap, isInVenue)
                }
        )
                .subscribe({ isSuperfan ->
                    Timber.d("Superfan = $isSuperfan")
                    if (isSuperfan) {
                        // The call-to-action event is sent only when the user is a superfan.
                        multiViewSdkComponent.getFlurryAnalyticsManager().sendEvent(AnalyticsEventName.SHOW_CTA, gameKey)
                    }
                    onSuccessListener.invoke(isSuperfan)
                }, { error ->
                    onErrorListener.invoke(error)
                    Timber.e("error: ${error.message}")
                })
    }

    @JvmStatic
    fun isInVenue(listener: (Boolean) -> Unit) {
        // Disposing first drops any pending result, so only the latest listener is called.
        // checkIsInVenue also disposes this field, so an isSuperfan call cancels an outstanding
        // isInVenue check.
        locationDisposable.dispose()
        locationDisposable =
                checkIsInVenue()
                        .subscribe(
                                { listener.invoke(it) },
                                {
                                    // Failures are reported as not in venue, so the listener
                                    // always gets a Boolean.
                                    listener.invoke(false)
                                    Timber.e(it)
                                }
                        )
    }

    @JvmStatic
    fun forceInVenue() {
        // Turning geolocation off makes the stored flag the forced answer; enableInVenueChecking
        // leaves that flag as it was.
        userSettings.isVenueGeoLocationEnabled = false
        userSettings.isInVenue = true
    }

    @JvmStatic
    fun forceOutOfVenue() {
        userSettings.isVenueGeoLocationEnabled = false
        userSettings.isInVenue = false
    }

    @JvmStatic
    fun enableInVenueChecking() {
        userSettings.isVenueGeoLocationEnabled = true
    }

    @JvmStatic
    fun isDataSimulation() = userSettings.isDataSimulation

    @JvmStatic
    fun setDataSimulation(isDataSimulation: Boolean) {
        userSettings.saveIsDataSimulation(isDataSimulation)
    }

    @JvmStatic
    fun addAnalyticsStateListener(listener: (String, Map<String, String>) -> Unit) {
        externalAnalyticsManager.addAnalyticsStateListener(listener)
    }

    @JvmStatic
    fun removeAnalyticsStateListener(listener: (String, Map<String, String>) -> Unit) {
        externalAnalyticsManager.removeAnalyticsStateListener(listener)
    }

    @JvmStatic
    fun addAnalyticsActionListener(listener: (String, Map<String, String>) -> Unit) {
        externalAnalyticsManager.addAnalyticsActionListener(listener)
    }

    @JvmStatic
    fun removeAnalyticsActionListener(listener: (String, Map<String, String>) -> Unit) {
        externalAnalyticsManager.removeAnalyticsActionListener(listener)
    }

    @JvmStatic
    fun addCloseSdkListener(onCloseListener: () -> Unit) {
        onCloseSdklisteners.add(onCloseListener)
    }

    @JvmStatic
    fun removeCloseSdkListener(onCloseListener: () -> Unit) {
        onCloseSdklisteners.remove(onCloseListener)
    }

    internal fun isInitialized() = isInitialized

    internal fun reinit() {
        // Clearing the flag makes init rebuild the component. Missing stored values fall back to
        // empty strings.
        isInitialized = false
        init(activity, userSettings.gameKey ?: "", userSettings.product ?: "")
    }

    internal fun onCloseMultiViewExperienceSdk() {
        // Iterating over a copy lets a listener remove itself while being called, without a
        // ConcurrentModificationException.
        for (listener in onCloseSdklisteners.toList()) {
            listener.invoke()
        }
    }

    private fun loadConfigs(): Single<Bootstrap> {
        Timber.d("Loading configs")
        val bootstrapProvider = multiViewSdkComponent.getBootstrapProvider()
        val identifierRepository = multiViewSdkComponent.getIdentifierRepository()
        // The device id is fetched on the io scheduler, then the bootstrap is requested with it in
        // scope, and the result is delivered on the main thread.
        return identifierRepository.deviceId(activity.applicationContext)
                .subscribeOn(Schedulers.io())
                .flatMap { bootstrapProvider.getBootstrap(gameKey, productName, userSettings.platform.queryParamName) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { Timber.d("Configs are loaded") }
    }

    private fun checkIsInVenue(): Observable<Boolean> {
        val locationManager = multiViewSdkComponent.getLocationManager()
        // The permissions helper is passed only when the activity is a FragmentActivity.
        if (activity is FragmentActivity) {
            locationManager.init(RxPermissions(activity as FragmentActivity))
        }
        locationDisposable.dispose()
        return locationManager.checkIsInVenue(gameKey, productName, userSettings.platform.queryParamName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { user -> if (user.error == null) user.isInVenue else false }
                .onErrorReturn { false }
    }

}
