package com.vallavel.alliance.sdks.gameplayer.data

import android.os.Build
import com.vallavel.alliance.sys.user.UserProvider

/**
 * Request object for getting list of livegames.
 */
data class LiveGamesRequest(
    val teamCode: String,
    val formFactor: String? = "MOBILE_PHONE",
    val displayHeight: String? = "0",
    val displayWidth: String? = "0",
    val displayYdpi: String? = "1.0",
    val displayXdpi: String? = "1.0",
    val manufacturer: String = Build.MANUFACTURER,
    val osName: String = "android",
    val osVersion: String = Build.VERSION.RELEASE,
    val vendor: String = "google",
    val model: String = Build.MODEL,
    val brand: String = Build.BRAND,
    val version: String ="11",
    val networkType: String? = "wifi",
    val latitude: String? = "0.000",
    val longitude: String? = "0.000",
    val deviceId: String? = UserProvider.user.deviceId,
    val advertisingId: String? = UserProvider.user.deviceId,
    val advertisingIdType: String? = "idfa",
    val isLimitAdTrackingEnabled: Boolean? = false,
    val forceLive: Boolean = false,
    val forcePre: Boolean = false,
    val forceYahoo: Boolean = false,
    val debug: Boolean = false,
)
