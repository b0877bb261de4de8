package co.ix.vzmve.util

import android.content.Context
import android.os.Build
import co.ix.vzmve.model.bootstrap.Bootstrap

object EntitlementsUtils {

    /**
     * A superfan watches on a supported device (one of the bootstrap's Android devices, or any
     * device when it lists none) during a superfan game or inside the venue.
     */
    fun isSuperfan(context: Context, bootstrap: Bootstrap, isInVenue: Boolean): Boolean =
        isSupportedDevice(bootstrap) && (bootstrap.isSuperfanGame == true || isInVenue)

    private fun isSupportedDevice(bootstrap: Bootstrap): Boolean {
        val devices = bootstrap.androidDevices
        return devices.isNullOrEmpty() || devices.any { device ->
            device.model.equals(Build.MODEL, ignoreCase = true) &&
                    (device.manufacturer == null || device.manufacturer.equals(Build.MANUFACTURER, ignoreCase = true))
        }
    }

    /**
     * Whether the network operator is one of the bootstrap's carriers.
     */
    fun isVerizonCarrier(operatorName: String?, carriers: List<String>?): Boolean =
        operatorName != null && carriers.orEmpty().any { it.equals(operatorName, ignoreCase = true) }
}
