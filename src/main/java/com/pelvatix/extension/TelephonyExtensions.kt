package com.pelvatix.extension

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import com.pelvatix.model.NetworkType

/**
 * Mobile network type of the data connection; reading it needs READ_PHONE_STATE, without which
 * (or without telephony) the type is UNKNOWN.
 */
@SuppressLint("MissingPermission")
fun TelephonyManager?.getActiveNetworkType(context: Context): NetworkType {
    if (this == null || !context.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
        return NetworkType.UNKNOWN
    }
    return try {
        networkTypeOf(dataNetworkType)
    } catch (e: SecurityException) {
        NetworkType.UNKNOWN
    }
}

/**
 * Reads the type from the service state: on a 5G NSA cell the data type reads LTE while the
 * service state reports the NR connection.
 */
@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.O)
fun TelephonyManager.getActiveNetworkTypeWithServiceState(context: Context): NetworkType {
    if (!context.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
        return NetworkType.UNKNOWN
    }
    return try {
        val state = serviceState?.toString().orEmpty()
        if (state.contains("nrState=CONNECTED") || state.contains("nrState=NOT_RESTRICTED")) {
            NetworkType.MOBILE_5G
        } else {
            networkTypeOf(dataNetworkType)
        }
    } catch (e: SecurityException) {
        NetworkType.UNKNOWN
    }
}

private fun networkTypeOf(type: Int): NetworkType = when (type) {
    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
    TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.MOBILE_OLD
    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
    TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
    TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.MOBILE_3G
    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.MOBILE_LTE
    TelephonyManager.NETWORK_TYPE_NR -> NetworkType.MOBILE_5G
    else -> NetworkType.UNKNOWN
}
