/*
 * Holds small shared helpers. One reads a boolean from a Bundle that may hold either a String or a
 * Boolean. The other returns a device UUID that is created once and then kept in preferences
 * through PreferenceUtil.
 */
package com.vallavel.alliance.sys.util

import android.os.Bundle
import java.util.UUID

object GeneralUtils {

    /**
     * Checks if a value to a URI param is "true" or "false"
     */
    fun checkBundleBooleanUriParam(bundle: Bundle?, key: String): Boolean {
        // A null bundle, a missing key or a null value all give false.
        val param = bundle?.get(key) ?: return false

        when (param) {
            is String -> {
                // The match ignores case, so "TRUE" gives true, while "yes" or "1" give false.
                return param.equals("true", true)
            }
            is Boolean -> return param
            else -> return false
        }
    }

    // Keys used to save/retrieve stored data from Shared Preferences
    private val DEVICE_UUID = "device_uuid"

    /**
     * The first call stores a random UUID, and later calls read it back, so the value stays the
     * same until that preference entry is removed.
     */
    fun getDeviceUUID(): String = when {
        // UUID has already been generated if exists in Shared Pref, return stored value
        PreferenceUtil.contains(DEVICE_UUID) -> PreferenceUtil.getNNString(DEVICE_UUID)
        // UUID does not exist yet, create UUID and save it to Shared Pref for future calls
        else -> {
            val uuid = UUID.randomUUID().toString()
            PreferenceUtil.put(DEVICE_UUID, uuid)
            uuid
        }
    }
}
