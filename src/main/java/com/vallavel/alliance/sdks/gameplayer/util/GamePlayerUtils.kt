/*
 * Decides whether the game player may pop up on its own and describes the device. checkPopCellData
 * reads the current game's cellDataOnly flag from GamePlayerViewModel, then checkPopCoolDown
 * checks the cooldown timestamp stored in PreferenceUtil. Only once that cooldown has lapsed does
 * hasLocation check both location permissions. The other functions hand off to shared system
 * utilities for the dialog, the location lookup and the device type.
 */
package com.vallavel.alliance.sdks.gameplayer.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location

import androidx.core.app.ActivityCompat

import com.vallavel.alliance.constants.DeviceType
import com.vallavel.alliance.sdks.gameplayer.R
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerViewModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FRConnectivityManager
import com.vallavel.alliance.sys.util.GeocodeUtil
import com.vallavel.alliance.sys.util.PermissionUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.ScreenMetricsUtil

object GamePlayerUtils {

    private fun askLocation(context: Context) {
        PermissionUtil.requestPermissionsWithDialog(
            context,
            context as Activity,
            arrayListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            42069,
            context.getString(R.string.enable_location_services),
            context.getString(R.string.live_game_location),
            true
        )
    }

    /**
     * The dialog cannot be cancelled, so back presses and outside taps leave it open; only the OK
     * button closes it, and that button also calls listener.
     */
    fun showCellDataOnlyDialog(context: Context? = CoreModule.appContext, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle("Non-cellular Network")
            .setMessage(context?.getString(R.string.must_connect_cellular))
            .setPositiveButton("OK", listener)
            .show()
    }

    fun getLocation(context: Context, handler: (Location?) -> Unit) {
        GeocodeUtil.getLocation(context, handler)
    }

    fun getFormFactor(context: Context = CoreModule.appContext): String {
        // DeviceType.UNKNOWN is also reported as "mobile phone", so "unknown" comes back only for
        // a device type outside these three.
        return when (ScreenMetricsUtil.getDeviceType(context.resources.displayMetrics, false)) {
            DeviceType.PHONE, DeviceType.UNKNOWN -> "mobile phone"
            DeviceType.TABLET -> "tablet"
            else -> "unknown"
        }
    }

    /**
     * Returns false when no timestamp is stored (0) or when at least 28,800,000 ms have passed,
     * and in that case it writes null under the key first. For example, a time stored 9 hours ago
     * gives a diff of 32,400,000, so the result is false.
     */
    fun isOnCoolDown(frequenceCap: Int): Boolean {
        val lastTime = PreferenceUtil.getLong("gameplayer_auto_pop_cooldown")
        val diff = System.currentTimeMillis() - lastTime
        // cooldown window of 8 hours
        if (lastTime == 0L || diff >= 28800000L) {
            PreferenceUtil.put("gameplayer_auto_pop_cooldown", null, true)
            return false
        }

        return true
    }

    /**
     * Returns true only when gameData.cellDataOnly is 0, or 1 while the device is on a mobile connection
     * only, the cooldown has lapsed and both location permissions are granted.
     */
    fun checkPopCellData(context: Context?, cap: Int): Boolean {
        var result: Boolean
        // This is true only when the game and its gameData exist and cellDataOnly equals 0. With a
        // null game, both flag checks are false and the method returns false.
        val cellDataOnly = GamePlayerViewModel.game?.gameData != null && GamePlayerViewModel.game!!.gameData?.cellDataOnly == 0
        result = if (cellDataOnly) {
            checkPopCoolDown(context, cap)
        } else {
            val cellDataOnlyChecked = GamePlayerViewModel.game?.gameData != null && GamePlayerViewModel.game!!.gameData?.cellDataOnly == 1
            // With cellDataOnly at 1, popping is allowed only while FRConnectivityManager reports
            // a mobile-only connection; any other value returns false.
            if (cellDataOnlyChecked && FRConnectivityManager.get().isOnMobileConnectionOnly) {
                checkPopCoolDown(context, cap)
            } else false
        }
        return result
    }

    private fun checkPopCoolDown(context: Context?, cap: Int): Boolean {
        val result = !isOnCoolDown(cap)
        // Permissions are checked only after the cooldown has lapsed, and a null context falls
        // back to CoreModule.appContext.
        return if (result) {
            hasLocation(context ?: CoreModule.appContext)
        } else false
    }

    fun hasLocation(context: Context): Boolean {
        // The non-short-circuit and runs both permission checks; the result is true only when fine
        // and coarse location are both granted.
        val access = (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) and
                (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
        return access
    }

}
