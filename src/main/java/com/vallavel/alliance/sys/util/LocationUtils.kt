package com.vallavel.alliance.sys.util

import com.vallavel.alliance.sys.bootstrap.CoreModule

object LocationUtils {
    /** Whether the app may read the device's location. */
    @JvmStatic
    fun checkLocationPermission(): Boolean = DeviceUtil.hasLocationPermissionGranted(CoreModule.appContext)
}
