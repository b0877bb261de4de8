/*
 * Checks and requests runtime permissions through the AndroidX compat helpers, and records in
 * PreferenceUtil whether the user has already been prompted. requestPermissionsWithDialog shows a
 * dialog the user cannot cancel when the general flag is unset or force is true. Its OK button
 * sends the request and then sets the flag, so later calls without force do nothing. The keyed
 * variants keep separate flags under preference keys that the caller supplies, and none of the
 * flag helpers reads its Context parameter.
 */
package com.vallavel.alliance.sys.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    fun checkPermission(context: Context, perm: String): Boolean {
        val res = ContextCompat.checkSelfPermission(context, perm)
        // Only PERMISSION_GRANTED counts as true; any other result returns false.
        return res == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissions(context: Context?, activity: Activity?, perm: List<String>, requestCode: Int) {
        // A null activity means nothing is requested; the context parameter is not read here.
        activity?.let {
            ActivityCompat.requestPermissions(it, perm.toTypedArray(), requestCode)
        }
    }

    fun requestPermissionsWithDialog(c: Context?, activity: Activity?, perms: List<String>, requestCode: Int, title: String?, message: String?, force: Boolean) {
        if (!hasRequestedPermissions(c) || force)
        {
            try
            {
                val alertDialog = AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(message)
                        .setTitle(title)
                        .setPositiveButton("Ok") { _, _ ->
                            requestPermissions(c, activity, perms, requestCode)
                            // The flag is set only once OK is tapped, so a dialog that fails to
                            // show leaves the user eligible for another prompt.
                            setHasRequestedPermissions(c)
                        }
                alertDialog.show()
            }
            catch(e:Exception){
                // An exception while building or showing the dialog is printed and no flag is
                // recorded.
                e.printStackTrace()
            }
        }
    }

    // Helpers to determine if the user should be prompted for permissions
    fun hasRequestedPermissions(c:Context?): Boolean {
        return PreferenceUtil.getBoolean("permissions_has_requested_general", false)
    }
    fun hasRequestedPermissions(c:Context?, key:String?): Boolean {
        // A null key returns false, so shouldRequestPermissions with a null key returns true.
        return key?.let { PreferenceUtil.getBoolean(it, false) } ?: false
    }
    fun shouldRequestPermissions(c:Context?): Boolean {
        return !hasRequestedPermissions(c)
    }
    fun shouldRequestPermissions(c:Context?, key:String?): Boolean {
        return !hasRequestedPermissions(c, key)
    }
    fun setHasRequestedPermissions(c:Context?){
        PreferenceUtil.put("permissions_has_requested_general", true)
    }
    fun setHasRequestedPermissions(c:Context?, key:String?){
        // A null key stores nothing, so the keyed flag stays unset.
        key?.let { PreferenceUtil.put(it, true) }
    }
}
