/*
 * Tracks which transports (Wi-Fi, cellular, Ethernet, VPN) the device is connected on as four
 * public flags, and tells registered listeners whenever one of them changes. A single lazily
 * created instance, reached through the companion object, first takes a snapshot of the current
 * state from ConnectivityManager. It then builds one NetworkRequest and one NetworkCallback per
 * transport and registers them. Each callback sets or clears only its own flag and then calls
 * every listener, so listeners get no data and must read the flags or the derived properties
 * themselves.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import com.vallavel.alliance.sys.bootstrap.CoreModule

import java.util.LinkedList

import kotlin.jvm.JvmStatic

class FRConnectivityManager private constructor(context: Context) {

    private val mAppContext: Context = context.applicationContext
    private val manager: ConnectivityManager = mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Holds each listener at most once, because registerListenerImpl checks before adding;
     * notifyListeners calls them in the order they were added.
     */
    private var mListeners: LinkedList<NetworkChangedCallback> = LinkedList()

    /**
     * The initial snapshot sets these four flags together, but afterwards each callback changes
     * only its own flag, so more than one can be true at the same time.
     */
    var isWifiConnection = false
    var isMobileConnection = false
    var isEthernetConnection = false
    var isVPNConnection = false

    lateinit var wifiCallback: ConnectivityManager.NetworkCallback
    lateinit var cellCallback: ConnectivityManager.NetworkCallback
    lateinit var ethernetCallback: ConnectivityManager.NetworkCallback
    lateinit var vpnCallback: ConnectivityManager.NetworkCallback

    lateinit var wifiRequest: NetworkRequest
    lateinit var cellRequest: NetworkRequest
    lateinit var ethernetRequest: NetworkRequest
    lateinit var vpnRequest: NetworkRequest

    // On M (23) and above the active network is inspected; below that, all networks are scanned for Wi-Fi
    private fun updateConnectedFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getNetworkInfoM()
        } else {
            getNetworkInfoL()
        }
    }

    /**
     * Each network maps to true, false, or null when it has no capabilities, and `value ?: acc`
     * keeps the latest non-null answer. So [true, false] gives false and [true, null] gives true.
     * Exactly one of the Wi-Fi or mobile flags is then set, and the Ethernet and VPN flags are
     * left unchanged.
     */
    private fun getNetworkInfoL() {
        val isWifi = manager.allNetworks
                .map { manager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }
                .fold(false, { acc, value -> value ?: acc })

        if (isWifi) {
            isWifiConnection = true
            isMobileConnection = false
        } else {
            isWifiConnection = false
            isMobileConnection = true
        }
    }

    /**
     * Tests the transports in the order Wi-Fi, cellular, Ethernet, VPN and sets only the first
     * match, so a VPN running over Wi-Fi is reported as Wi-Fi. If there is no active network or it
     * has no capabilities, nc is null, no branch runs, and the flags keep their previous values.
     */
    private fun getNetworkInfoM() {
        val activeNetwork: Network? = manager.activeNetwork

        val nc: NetworkCapabilities? = manager.getNetworkCapabilities(activeNetwork)

        if ((nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) == true) {
            isWifiConnection = true
            isMobileConnection = false
            isEthernetConnection = false
            isVPNConnection = false
        } else if ((nc?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) == true) {
            isWifiConnection = false
            isMobileConnection = true
            isEthernetConnection = false
            isVPNConnection = false
        } else if ((nc?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) == true) {
            isWifiConnection = false
            isMobileConnection = false
            isEthernetConnection = true
            isVPNConnection = false
        } else if ((nc?.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) == true) {
            isWifiConnection = false
            isMobileConnection = false
            isEthernetConnection = false
            isVPNConnection = true
        }
    }

    /**
     * The requests and callbacks are lateinit, so calling this before
     * setupNetworkMonitoringRequests throws UninitializedPropertyAccessException; the init block
     * keeps that order.
     */
    fun registerForUpdates() {
        manager.registerNetworkCallback(wifiRequest, wifiCallback)
        manager.registerNetworkCallback(cellRequest, cellCallback)
        manager.registerNetworkCallback(ethernetRequest, ethernetCallback)
        manager.registerNetworkCallback(vpnRequest, vpnCallback)
    }

    /**
     * Passes the same callback objects that were registered, so registerForUpdates can register
     * them again afterwards.
     */
    fun unregisterForUpdates() {
        manager.unregisterNetworkCallback(wifiCallback)
        manager.unregisterNetworkCallback(cellCallback)
        manager.unregisterNetworkCallback(ethernetCallback)
        manager.unregisterNetworkCallback(vpnCallback)
    }

    /**
     * Property initializers and init blocks run in the order they are written, so manager and the
     * flags already hold their values here; declared below this block, the flags' `= false`
     * initializers would wipe out the snapshot.
     */
    init {
        // check initial state
        updateConnectedFlags()
        // monitor
        setupNetworkMonitoringRequests()
        // register
        registerForUpdates()
    }

    private fun setupNetworkMonitoringRequests() {
        wifiRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        ethernetRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET).build()
        cellRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
        vpnRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_VPN).build()

        // Each callback updates only its own transport's flag and then notifies every listener,
        // once per onAvailable or onLost event.
        wifiCallback = object: ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                super.onLost(network)
                isWifiConnection = false
                notifyListeners()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                isWifiConnection = true
                notifyListeners()
            }
        }

        cellCallback = object: ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                super.onLost(network)
                isMobileConnection = false
                notifyListeners()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                isMobileConnection = true
                notifyListeners()
            }
        }

        ethernetCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                super.onLost(network)
                isEthernetConnection = false
                notifyListeners()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                isEthernetConnection = true
                notifyListeners()
            }
        }

        vpnCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                super.onLost(network)
                isVPNConnection = false
                notifyListeners()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                isVPNConnection = true
                notifyListeners()
            }
        }
    }

    /**
     * True only when cellular is the one flag that is set; for example, cellular plus VPN gives
     * false.
     */
    val isOnMobileConnectionOnly : Boolean
        get() = isMobileConnection && !isWifiConnection && !isEthernetConnection && !isVPNConnection

    fun hasNoNetwork(): Boolean =
        !(isWifiConnection || isMobileConnection || isEthernetConnection || isVPNConnection)

    /**
     * Returns "cellular" only in the mobile-only case; every other state, including all flags
     * false, gives "wifi".
     */
    val currentNetworkString : String
        get() = if (this.isOnMobileConnectionOnly) "cellular" else "wifi"

    interface NetworkChangedCallback {
        fun onNetworkUpdate()
    }

    private fun notifyListeners() {
        for (callback in mListeners) {
            callback.onNetworkUpdate()
        }
    }

    /**
     * Because of the contains check, which uses equals, registering the same listener twice has no
     * effect.
     */
    private fun registerListenerImpl(listener: NetworkChangedCallback) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    /**
     * A listener that was never registered is ignored, so this is a no-op for it.
     */
    private fun unregisterListenerImpl(listener: NetworkChangedCallback) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener)
        }
    }

    companion object {
        private lateinit var instance: FRConnectivityManager

        // MARK - API
        @JvmStatic
        fun init(context: Context = CoreModule.appContext) {
            // Always builds a new instance and replaces the stored one; the new instance starts
            // with an empty listener list and registers its own four callbacks.
            instance = FRConnectivityManager(context.applicationContext)
        }

        @JvmStatic
        operator fun get(context: Context = CoreModule.appContext): FRConnectivityManager {
            // The context is used only when this first access creates the instance; later calls
            // ignore it.
            if (!::instance.isInitialized) init(context)
            return instance
        }

        /**
         * Goes through get(), so registering a listener also creates the instance if none exists
         * yet.
         */
        @JvmStatic
        fun registerListener(listener: NetworkChangedCallback) {
            get().registerListenerImpl(listener)
        }

        @JvmStatic
        fun unregisterListener(listener: NetworkChangedCallback) {
            get().unregisterListenerImpl(listener)
        }
    }
}
