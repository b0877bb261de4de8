package com.vallavel.alliance.sys.util

import android.util.DisplayMetrics

import com.vallavel.alliance.constants.DeviceType
import com.vallavel.alliance.sys.bootstrap.CoreModule

import kotlin.math.sqrt

object ScreenMetricsUtil {
    var deviceType: DeviceType = DeviceType.NOT_SET

    fun getDeviceType(dMetrics: DisplayMetrics? = CoreModule.appContext.resources.displayMetrics, force : Boolean = false): DeviceType {
        // Returns the cached type unless it is unset or force is true. computeDeviceType refreshes
        // the cache.
        if (force || deviceType == DeviceType.NOT_SET)
            return computeDeviceType(dMetrics)
        return deviceType
    }

    fun computeDeviceType(dMetrics: DisplayMetrics? = CoreModule.appContext.resources.displayMetrics): DeviceType {
        // With null metrics the cached type is returned unchanged.
        dMetrics?.apply {
            // Measures screen size
            val x = Math.pow((widthPixels / this.xdpi).toDouble(), 2.0)
            // Physical diagonal in inches. For example, 1080x2340 px at 400 dpi gives 2.7 and 5.85
            // in, and sqrt(7.29 + 34.22) ≈ 6.44, which is PHONE.
            val y = Math.pow((heightPixels / this.ydpi).toDouble(), 2.0)

            // Size in inches
            val screenInches = sqrt(x + y)

            // If smallest screen is 3" and largest screen is less than 7" THEN device is smartphone
            // If smallest screen is 7" and largest screen is less than 18" THEN device is Tablet
            deviceType = when (screenInches) {
                in 3.0..6.9 -> {
                     // 3.0–6.9 in maps to PHONE and 6.901–18.0 in to TABLET. Every other diagonal
                     // maps to UNKNOWN.
                     DeviceType.PHONE
                }
                in 6.901..18.0 -> {
                     DeviceType.TABLET
                }
                else -> {
                     DeviceType.UNKNOWN
                }
            }
        }
        return deviceType
    }

}
