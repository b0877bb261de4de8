/*
 * Tracks which kind of network the device is on and how fast it downloads, for an Activity whose
 * lifecycle it observes. Construction registers a connectivity callback, or a broadcast receiver
 * on older releases, that only notifies listeners added through addOnChangeNetworkListener.
 * Callers run updateActiveNetworkState, directly or every ten seconds via
 * scheduleUpdateActiveNetworkState. That method classifies the connection and, for unknown or LTE
 * cellular links, briefly listens to telephony display info so 5G can be detected. Each result
 * goes through onReceiveActiveNetworkType, which records activeNetType and may start a speed test
 * against the URL given to setSpeedTestUrl; ON_DESTROY removes every registration and
 * subscription.
 */
package co.ix.vzmve.network

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import com.pelvatix.extension.getActiveNetworkType
import com.pelvatix.extension.getActiveNetworkTypeWithServiceState
import com.pelvatix.extension.getNetworkOperatorName
import com.pelvatix.extension.isPermissionGranted
import com.pelvatix.extension.isPermissionsGranted
import com.pelvatix.model.NetworkType
import com.pelvatix.network.SpeedTestProvider
import com.pelvatix.util.LogUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

private const val LISTEN_TELEPHONY_MANAGER_MILLIS = 2000L
private const val LOG_NETWORK_STATE_INTERVAL_MILLIS = 10000L
private const val VERIZON_CARRIER = "Verizon"
private const val BITS_IN_BYTE = 8
private const val BYTES_IN_KILOBYTES = 1024
private const val KILOBYTES_IN_MEGABYTE = 1024
private const val MILLIS_IN_SECOND = 1_000.0

// Permissions the network checks cannot work without
val requiredNetworkPermissionsList = arrayOf("android.permission.ACCESS_NETWORK_STATE")

// Permissions needed for the additional telephony based checks
val extraNetworkPermissionsList = arrayOf("android.permission.READ_PHONE_STATE")

/**
 * Required permissions come first, then the extra ones, so the array holds both names in that
 * order.
 */
val fullNetworkPermissionsList = requiredNetworkPermissionsList + extraNetworkPermissionsList

class NetworkManager(
        private val activity: Activity,
        private val lifecycle: Lifecycle,
        private val analyticsManager: FlurryAnalyticsManager,
        private val speedTestProvider: SpeedTestProvider
) : LifecycleObserver {

    companion object {
        private const val NETWORK_UPDATE_PERIOD_MILLIS = 10 * 1000L
    }

    /**
     * Stays null until the first speed test succeeds; while null, every reported network type
     * starts another test once a URL is set.
     */
    var lastNetworkSpeedMegabitsPerSeconds: Double? = null
        private set

    /**
     * Null until the first type is reported; onReceiveActiveNetworkType compares against the old
     * value before overwriting it.
     */
    var activeNetType: NetworkType? = null
        private set

    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Starts as an empty disposable so dispose() can be called before any real timer or test has
     * been subscribed.
     */
    private var telephonyManagerTimerDisposable: Disposable = Disposables.empty()
    private var speedTestDisposable: Disposable = Disposables.empty()

    /**
     * A set, so adding the same lambda instance twice registers it once; the set is read at event
     * time, so listeners added after construction still get later events.
     */
    private val onChangeNetworkListeners: MutableSet<() -> Unit> = mutableSetOf()

    /**
     * Only used before Lollipop; it fires on every connectivity broadcast and ignores the intent's
     * contents.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onChangeNetworkListeners.forEach {
                it.invoke()
            }
        }
    }

    private var networkCallback: NetworkCallback? = null

    private var speedTestUrl: String? = null

    private var isCheckingSpeedInProgress = false

    /**
     * Registering in the constructor means events can arrive as soon as the object exists, and
     * only onDestroy undoes it.
     */
    init {
        lifecycle.addObserver(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only onAvailable is overridden, so listeners hear about a network appearing but not
            // about one being lost.
            val callback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    onChangeNetworkListeners.forEach {
                        it.invoke()
                    }
                }
            }

            (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .registerNetworkCallback(
                            NetworkRequest.Builder().build(),
                            callback
                    )
            networkCallback = callback
        } else {
            activity.registerReceiver(
                    networkReceiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    /**
     * A call made while a test is running is dropped rather than queued; both the success and
     * error callbacks clear the flag on the main thread.
     */
    private fun checkNetworkSpeed(speedTestUrl: String) {
        if (!isCheckingSpeedInProgress) {
            isCheckingSpeedInProgress = true

            speedTestDisposable.dispose()
            speedTestDisposable = speedTestProvider.checkNetworkSpeed(speedTestUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { (speedInKilobytes, loadTimeInMilliseconds) ->
                                val speedInKilobits = (speedInKilobytes / 1024.0)
                                // Worked example: 2048 for speedInKilobytes gives speedInKilobits
                                // 2.0, speedInMegabits 2.0 / 1024 * 8 = 0.015625 and speedInBits
                                // 16.0.
                                val speedInMegabits = speedInKilobits / 1024 * 8
                                val speedInBits = speedInKilobits * 8

                                val loadTimeInSeconds = loadTimeInMilliseconds / 1000.0

                                // With a 500 ms load time the example stores 0.015625 / 0.5 =
                                // 0.03125; a zero load time gives Infinity or NaN instead of
                                // throwing, since the division is on Double.
                                lastNetworkSpeedMegabitsPerSeconds = speedInMegabits / loadTimeInSeconds

                                // The example's 0.015625 is not above 1.0, so it takes the second
                                // branch and logs 16.0 / 0.5 = 32.0.
                                if (loadTimeInSeconds >= 0 && speedInMegabits > 1.0) {
                                    LogUtils.dNetwork(
                                            "Download speed is %.2f megabits per second".format(
                                                    speedInMegabits / loadTimeInSeconds
                                            )
                                    )
                                } else if (loadTimeInSeconds >= 0) {
                                    LogUtils.dNetwork(
                                            "Download speed is %.1f kilobits per second".format(
                                                    speedInBits / loadTimeInSeconds
                                            )
                                    )
                                } else {
                                    LogUtils.dNetwork("Can't check network speed!")
                                }

                                isCheckingSpeedInProgress = false
                            },
                            {
                                isCheckingSpeedInProgress = false
                                Timber.e(it)
                            }
                    )
        }
    }

    fun addOnChangeNetworkListener(listener: () -> Unit) {
        onChangeNetworkListeners.add(listener)
    }

    /**
     * Returns false when the required permission is missing or no ConnectivityManager exists,
     * otherwise true; true only means detection started, because the type may be reported up to
     * two seconds later.
     */
    fun updateActiveNetworkState(): Boolean {
        if (!activity.isPermissionsGranted(requiredNetworkPermissionsList)) {
            return false
        }

        val telephonyManager = activity
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        val connectivityManager = activity
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        if (connectivityManager != null) {
            var isNetworkAvailable: Boolean
            var isWiFi: Boolean
            // From M on, a null capabilities object for the active network means no connection;
            // before M, the deprecated NetworkInfo type is used the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.getNetworkCapabilities(
                        connectivityManager.activeNetwork
                )
                isNetworkAvailable = network != null
                isWiFi = network?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            } else {
                val network = connectivityManager.activeNetworkInfo
                isNetworkAvailable = network?.type != null
                isWiFi = network?.type == ConnectivityManager.TYPE_WIFI
            }

            var activeNetworkType = if (!isNetworkAvailable) {
                NetworkType.NO_NETWORK
            } else if (isWiFi) {
                NetworkType.WIFI
            } else {
                // Non-WiFi connections are classified by the telephony extension, which receives
                // the possibly null manager.
                telephonyManager.getActiveNetworkType(activity)
            }

            if (telephonyManager != null) {
                // UNKNOWN gets a second attempt using service state, and only on O or later.
                if (activeNetworkType == NetworkType.UNKNOWN
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activeNetworkType = telephonyManager.getActiveNetworkTypeWithServiceState(
                            activity
                    )
                }

                val isExtraPermissionsEnabled =
                        activity.isPermissionsGranted(extraNetworkPermissionsList)

                val isNetworkUnknown = activeNetworkType == NetworkType.UNKNOWN

                val isWrongLteNetworkType = activeNetworkType == NetworkType.MOBILE_LTE

                // Without the phone-state permission an LTE result is reported as UNKNOWN instead
                // of being refined.
                if (!isExtraPermissionsEnabled && isWrongLteNetworkType) {
                    onReceiveActiveNetworkType(NetworkType.UNKNOWN)
                } else if (isExtraPermissionsEnabled &&
                        (isNetworkUnknown || isWrongLteNetworkType)) {
                    // Whichever of the timer and the display-info listener fires first reports the
                    // type: this lambda cancels the timer, while the timer nulls the variable so
                    // display-info updates are ignored afterwards; if the listener wins, later
                    // display-info changes keep reporting through it.
                    var onUpdateNetworkTypeListener: ((NetworkType) -> Unit)? = { networkType ->
                        telephonyManagerTimerDisposable.dispose()
                        onReceiveActiveNetworkType(networkType)
                    }

                    // Falls back to the detected type if no display info arrives in time
                    telephonyManagerTimerDisposable.dispose()
                    // The timer is created before listenNetworkType because below R, or on
                    // failure, that call answers synchronously and must be able to cancel this
                    // timer.
                    telephonyManagerTimerDisposable = Single
                            .timer(2000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        onUpdateNetworkTypeListener = null
                                        onReceiveActiveNetworkType(activeNetworkType)
                                    },
                                    { throwable ->
                                        Timber.e(throwable)
                                    }
                            )

                    listenNetworkType(telephonyManager) { networkType ->
                        onUpdateNetworkTypeListener?.invoke(networkType)
                    }
                } else {
                    onReceiveActiveNetworkType(activeNetworkType)
                }
            } else {
                onReceiveActiveNetworkType(activeNetworkType)
            }

            return true
        } else {
            return false
        }
    }

    fun scheduleUpdateActiveNetworkState(): Observable<Boolean> {
        val requiredNetworkPermissionsGranted =
                requiredNetworkPermissionsList
                        .find { !activity.isPermissionGranted(it) } == null

        return if (requiredNetworkPermissionsGranted) {
            // The first tick comes after one full ten-second period, not immediately, and nothing
            // runs until the Observable is subscribed.
            Observable.interval(
                    NETWORK_UPDATE_PERIOD_MILLIS,
                    NETWORK_UPDATE_PERIOD_MILLIS,
                    TimeUnit.MILLISECONDS
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Each tick runs the full update on the main thread, so results may arrive
                        // through onReceiveActiveNetworkType after the emitted true.
                        return@map updateActiveNetworkState()
                    }
        } else {
            // When the permission is missing, the stream emits a single false and completes, with
            // no retry later.
            Observable.just(false)
        }
    }

    /**
     * Stores the URL for later type changes and starts a test right away, subject to the
     * in-progress guard.
     */
    fun setSpeedTestUrl(speedTestUrl: String) {
        this.speedTestUrl = speedTestUrl

        checkNetworkSpeed(speedTestUrl)
    }

    /**
     * Lowercases with the default locale, then trims; a null name passes through as null.
     */
    fun getNetworkOperatorName(): String? {
        return activity.getNetworkOperatorName()
                ?.lowercase(Locale.getDefault())
                ?.trim()
    }

    private fun logNetworkType(networkType: NetworkType) {
        LogUtils.dNetwork("Current network type is ${networkType.networkName}")
    }

    @Suppress("DEPRECATION")
    private fun listenNetworkType(telephonyManager: TelephonyManager?,
                                  onUpdateNetworkType: (NetworkType) -> Unit) {
        // Display info only exists from R on; older releases, or a missing manager, answer at once
        // without registering anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (telephonyManager != null) {
                try {
                    // The previous listener is unregistered first, so at most one listener
                    // registered here is active at a time.
                    phoneStateListener?.let {
                        telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
                    }

                    phoneStateListener = object : PhoneStateListener() {
                        @RequiresApi(Build.VERSION_CODES.R)
                        override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                            when (telephonyDisplayInfo.overrideNetworkType) {
                                // These override types, including LTE advanced pro, are all
                                // reported as 5G.
                                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO,
                                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA,
                                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE -> {
                                    onUpdateNetworkType(NetworkType.MOBILE_5G)
                                }

                                else -> {
                                    onUpdateNetworkType(
                                            telephonyManager.getActiveNetworkType(activity)
                                    )
                                }
                            }
                        }
                    }

                    telephonyManager.listen(
                            phoneStateListener,
                            PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED
                    )
                } catch (exception: Exception) {
                    // If registration throws, the type is read directly so the caller still gets
                    // an answer.
                    Timber.w(exception)
                    onUpdateNetworkType(telephonyManager.getActiveNetworkType(activity))
                }
            } else {
                onUpdateNetworkType(NetworkType.NO_NETWORK)
            }
        } else {
            onUpdateNetworkType(
                    telephonyManager?.getActiveNetworkType(activity)
                            ?: NetworkType.NO_NETWORK
            )
        }
    }

    private fun onReceiveActiveNetworkType(networkType: NetworkType) {
        // A test starts when no speed has been measured yet or the type differs from the stored
        // one, and only after setSpeedTestUrl has supplied a URL.
        if (lastNetworkSpeedMegabitsPerSeconds == null || activeNetType != networkType) {
            speedTestUrl?.let { url ->
                checkNetworkSpeed(url)
            }
        }

        activeNetType = networkType

        logNetworkType(networkType)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)

        // Disposing the timer and test here keeps their main-thread callbacks from running after
        // destruction.
        telephonyManagerTimerDisposable.dispose()
        speedTestDisposable.dispose()

        phoneStateListener?.let {
            @Suppress("DEPRECATION")
            (activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)
                    ?.listen(it, PhoneStateListener.LISTEN_NONE)
        }
        phoneStateListener = null

        // The version check matches the one in init, so the callback or the receiver is removed,
        // whichever was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback?.let {
                ((activity.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager)
                        .unregisterNetworkCallback(it)
            }
        } else {
            activity.unregisterReceiver(networkReceiver)
        }

        // Clearing the set means any late callback delivery finds no listeners to invoke.
        onChangeNetworkListeners.clear()
    }
}
