/*
 * Collects device and network facts for other code. The carrier name is looked up through
 * TelephonyManager once and kept in an object-level field for the rest of the process. The
 * connection type comes from FRConnectivityManager, the device string from Build constants, and
 * the location check requires both location permissions.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FRConnectivityManager

object DeviceUtil {

    /**
     * Null means no lookup has succeeded yet, and once set the value is returned without asking
     * TelephonyManager again.
     */
    private var mNetworkOperatorName: String? = null

    /**
     * When no context is passed, the application context from CoreModule is used.
     */
    fun getCurrentCellNetwork(context: Context = CoreModule.appContext): String {

        if (mNetworkOperatorName == null) {
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // If any exception is thrown here, the call returns "" and the cache stays empty.
                mNetworkOperatorName = tm.networkOperatorName!!
            } catch (ex: Exception) {
                // Not cached, so a later call tries again
                return ""
            }
        }

        return mNetworkOperatorName!!
    }

    fun getNetworkType(context: Context): String {
        // The result is "cellular" only when the device is on a mobile connection alone, and every
        // other state reports "wifi".
        return if (FRConnectivityManager.get().isOnMobileConnectionOnly) { "cellular" } else { "wifi" }
    }

    /**
     * Get device manufacturer, model, and Android SDK version
     */
    fun getDeviceString(): String {
        // For example, manufacturer "maker", model "m1" and SDK 34 give "maker_m1_Android_34".
        return Build.MANUFACTURER + "_" + Build.MODEL + "_Android_" + Build.VERSION.SDK_INT
    }

    /**
     * Determine whether location permissions have been granted
     * @param context
     * @return true if all have been granted false otherwise
     */
    fun hasLocationPermissionGranted(context: Context): Boolean {
        // Both fine and coarse must be granted, so a grant of coarse alone returns false.
        return (
            ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            ) && (
            ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            )
    }
}
