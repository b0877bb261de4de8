/*
 * Fetches the current live game for the app. getGameObject collects display metrics, team code,
 * form factor, app version, network type and optional coordinates into a LiveGamesRequest.
 * getLiveGames then sends that request through mLiveGamesApi on an IO-dispatcher coroutine. The
 * caller gets the result only through the callback, which runs on that background thread: the
 * parsed body on an HTTP success, null on a non-success response or an exception. setDataApiHost
 * swaps the client used by requests that run afterwards.
 */
package com.vallavel.alliance.sdks.gameplayer.data

import android.content.Context
import android.location.Location
import com.vallavel.alliance.constants.DeviceType
import com.vallavel.alliance.sdks.gameplayer.R
import com.vallavel.alliance.sdks.gameplayer.data.models.GamePlayerGame
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.ScreenMetricsUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object GamePlayerDataApi {
    /**
     * A var so that setDataApiHost can replace it; each request reads whichever client is current
     * when its coroutine runs.
     */
    private var mLiveGamesApi: LiveGamesApi = LiveGamesApi.create()

    fun getGameObject(context: Context, location: Location?, callback: (GamePlayerGame?) -> Unit) {
        // get ancillary info like teamCode, display, etc.
        // build up the request parameters
        getSiteName(context).lowercase(Locale.getDefault())
        // Height, width and dpi values are sent as strings.
        val deviceDisplay = context.resources.displayMetrics
        // A missing resource gives an empty team code; otherwise it is uppercased, e.g. "abc"
        // becomes "ABC".
        val teamCodeString: String =
            ResourceProvider.getString("ADOBE_TEAM_CODE")?.uppercase(Locale.getDefault()) ?: ""
        val formFactorString =
            getFormFactor(device = ScreenMetricsUtil.getDeviceType(deviceDisplay, false))

        val req = LiveGamesRequest(
            teamCode = teamCodeString,
            formFactor = formFactorString,
            displayHeight = deviceDisplay.heightPixels.toString(),
            displayWidth = deviceDisplay.widthPixels.toString(),
            displayXdpi = deviceDisplay.xdpi.toString(),
            displayYdpi = deviceDisplay.ydpi.toString(),
            version = PackageUtils.getVersionName(context) ?: "10",
            networkType = DeviceUtil.getNetworkType(context),
            latitude = location?.latitude?.toString() ?: "0.000",
            longitude = location?.longitude?.toString() ?: "0.000",
        )

        getLiveGames(context, req) { game -> callback(game) }
    }

    private fun getLiveGames(context: Context, req: LiveGamesRequest, callback: (GamePlayerGame?) -> Unit) {
        // A new scope is created per call and tied to no lifecycle, so the request keeps running
        // even if the caller is gone.
        CoroutineScope(Dispatchers.IO).launch {
            var callbackInvoked = false
            try {
                // withContext with the coroutine's own context runs the call without switching
                // dispatchers.
                val response = withContext(this.coroutineContext) {
                    mLiveGamesApi.getLiveGames(
                        teamCode = req.teamCode,
                        formFactor = req.formFactor,
                        displayHeight = req.displayHeight,
                        displayWidth = req.displayWidth,
                        displayYdpi = req.displayYdpi,
                        displayXdpi = req.displayXdpi,
                        manufacturer = req.manufacturer,
                        osName = req.osName,
                        osVersion = req.osVersion,
                        vendor = req.vendor,
                        brand = req.brand,
                        model = req.model,
                        version = req.version,
                        networkType = req.networkType,
                        latitude = req.latitude,
                        longitude = req.longitude,
                        deviceId = req.deviceId,
                        advertisingId = req.advertisingId,
                        forceLive = req.forceLive,
                        forcePre = req.forcePre,
                        forceYahoo = req.forceYahoo,
                        debug = req.debug
                    )
                }

                // Set before the callback runs, so an exception thrown by the callback itself is
                // only logged and does not trigger a second callback(null).
                callbackInvoked = true
                if (response.isSuccessful) {
                    // body() can be null even on success, so callers must handle null in both
                    // branches.
                    callback(response.body())
                } else {
                    callback(null)
                }

            } catch (e: Exception) {
                Timber.i("error: ${e.message}")
                if (!callbackInvoked) {
                    callback(null)
                }
            }
        }
    }

    /**
     * Any exception from the resource lookup leaves the empty string.
     */
    private fun getSiteName(context: Context): String {
        var siteName = ""
        try {
            siteName = ResourceProvider.getString(R.string.ADOBE_TEAM_CODE)
            if (siteName.isEmpty()) {
                siteName = ""
            }
        } catch (e: Exception) {
            Timber.i("Context was null. Wtf")
        }

        return siteName
    }

    /**
     * Maps PHONE to "MOBILE_PHONE" and TABLET to "TABLET"; any other device type gives "UNKNOWN".
     */
    private fun getFormFactor(device: DeviceType): String {
        var type = "UNKNOWN"

        when (device) {
            DeviceType.PHONE -> {
                type = "MOBILE_PHONE"
            }
            DeviceType.TABLET -> {
                type = "TABLET"
            }
            else -> {}
        }

        return type
    }

    fun setDataApiHost(host: String) {
        // Replaces the client for every later request; requests already sent are unaffected.
        mLiveGamesApi = LiveGamesApi.createWithHost(host)
    }
}
