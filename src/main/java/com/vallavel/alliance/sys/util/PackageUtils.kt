package com.vallavel.alliance.sys.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.vallavel.alliance.core.R

import java.net.URISyntaxException

import timber.log.Timber

/**
 * Contains useful methods for checking packages, versions and actions on packages.
 */
object PackageUtils {

    /**
     * Gets version name (version code) of the application.
     * @param context Context.
     * @return Version name (version code) of the application. Returns empty string if something fails.
     */
    @JvmStatic
    fun getVersionInformation(context: Context?): String {
        var verInfo = ""
        context?.also {
            try {
                val pInfo = it.packageManager.getPackageInfo(it.packageName, 0)
                // API 28+ exposes the long code, older versions the int code. For example, "2.3.1
                // (45)". A null context or unknown package leaves the empty string.
                verInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    "${pInfo.versionName} (${pInfo.longVersionCode})"
                } else {
                    "${pInfo.versionName} (${pInfo.versionCode})"
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return verInfo
    }

    /**
     * Gets the version code of the application.
     * @param ctx Context.
     * @return Version code of the application. Returns 0 if something fails.
     */
    @JvmStatic
    fun getVersionCode(ctx: Context): Long {
        return try {
            val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            // Returns 0 when the package cannot be found, so callers comparing codes see it as the
            // lowest version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    @JvmStatic
    fun getLaunchIntentForPackage(context: Context?, packageName: String): Intent? {
        // A null context yields null.
        return context?.let {
            return it.packageManager.getLaunchIntentForPackage(packageName)
        }
    }

    @JvmStatic
    fun showUpdateDialog(context: Activity?) {
        context?.run {
            // The dialog is built on the UI thread so callers on other threads can use this.
            runOnUiThread {
                AlertDialog.Builder(this)
                        .setMessage(R.string.app_version_update_dialog)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            val packageName = this.packageName
                            startShopForPackage(this, packageName)
                            // The dialog is not cancelable, so OK is the only exit. OK opens the
                            // store page for this app, then finishAffinity closes this activity
                            // and the ones below it in the task that share its affinity.
                            finishAffinity()
                        }
                        .show()
            }
        }
    }

    /**
     * Checks to see if another package is installed.
     * @param context The current context.
     * @param packageName The name of the package to check.
     * @return True if the package is installed; false otherwise.
     */
    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean {
        var isInstalled = false

        context?.run {
            packageManager?.let {
                // Installed means a launch intent exists. A package without a launcher activity
                // counts as not installed and is sent to the store.
                isInstalled = it.getLaunchIntentForPackage(packageName) != null
            }
        }

        return isInstalled
    }

    /**
     * Attempts to load a URL or launch an application.
     * @param context The context.
     * @param url The URL to load.
     */
    @JvmStatic
    fun loadWebUrlOrApplication(context: Context?, url: String) {
        // Strings containing "://" are treated as URLs. Everything else is treated as a package
        // name.
        if (url.contains("://")) {
            try {
                Uri.parse(url)

                safeLaunchUrl(context, url)
            } catch (ex: URISyntaxException) {
                startOutsideApplicationOrShop(context, url)
            }
        } else {
            startOutsideApplicationOrShop(context, url)
        }
    }

    /**
     * Starts the target application/package, or if not installed, goes to its page in the store.
     * @param context The current context of the application.
     * @param packageName The target package to try to launch
     */
    @JvmStatic
    fun startOutsideApplicationOrShop(context: Context?, packageName: String) {
        context?.apply {
            if (isAppInstalled(this, packageName)) {
                // The isAppInstalled check just above means the launch intent here is non-null.
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
            } else {
                startShopForPackage(this, packageName)
            }
        }
    }

    /**
     * Starts the target application/package, or if not installed, goes to its page in the store.
     * @param context The current context of the application.
     * @param intent The intent to use to launch the target package.
     * @param packageName The target package.
     */
    @JvmStatic
    fun startOutsideApplicationOrShop(context: Context, intent: Intent, packageName: String) {
        if (isAppInstalled(context, packageName)) {
            try {
                // If the intent cannot be resolved, the failure is only logged; there is no store
                // fallback on this path.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w("The passed in intent (${intent.dataString}) could not launch $packageName")
            }
        } else {
            startShopForPackage(context, packageName)
        }
    }

    /**
     * Starts the shop (Google Play Store) with the target package for download and installation.
     * @param context The current context for the application.
     * @param packageName The target package.
     * @throws ActivityNotFoundException Thrown when no activity found for the passed in intent.
     */
    @JvmStatic
    fun startShopForPackage(context: Context, packageName: String) {
        try {
            // Try to launch the Google Play Store (if installed).
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).apply {
                // NEW_TASK lets the store open from a non-Activity context. If no handler is
                // found, it retries without the flag. An ActivityNotFoundException from that retry
                // reaches the caller.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        } catch (e: ActivityNotFoundException) {
            // Fall back to normal intent.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /**
     * Checks and saves the new version code if it's higher than previously saved.
     * @param context Context
     * @return True if the version code was updated; false otherwise.
     */
    @JvmStatic
    fun checkAndSaveVersion(context: Context?): Boolean {
        // A null context returns false and leaves the stored code untouched.
        val myContext = context ?: return false
        val lastSeenVersion = PreferenceUtil.getLong("last_seen_version_code")
        val currentVersion = getVersionCode(myContext)

        // Only a strictly higher code is stored. The same or a lower code, as after a downgrade,
        // keeps the old value and returns false.
        return if (currentVersion > lastSeenVersion) {
            PreferenceUtil.put("last_seen_version_code", currentVersion)
            true
        } else {
            false
        }
    }

    /**
     * Safely launches a URL.
     * @param context Context.
     * @param url The URL to launch.
     * @param silent Whether to suppress an error message if the URL cannot be launched.
     */
    @JvmStatic
    fun safeLaunchUrl(context: Context?, url: String?, silent: Boolean = true) {
        try {
            // Surrounding whitespace is trimmed before parsing.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url?.trim() ?: throw URISyntaxException("", "null URL"))) // Trim whitespace.

            safeLaunchIntent(context, intent, silent)
        } catch (uriEx: URISyntaxException) {
            Timber.w("Bad URI $url")

            if (!silent) {
                Toast.makeText(context, "Cannot launch this link at this time.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Safely launches an intent.
     * @param context Context.
     * @param intent The intent to launch.
     * @param silent Whether to suppress an error message if the URL cannot be launched.
     */
    @JvmStatic
    fun safeLaunchIntent(context: Context?, intent: Intent, silent: Boolean = true) {
        // A null context launches nothing and shows no toast, even when silent is false.
        context?.apply {
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w("No activity found to handle intent. ${e.message}")

                if (!silent) {
                    Toast.makeText(this, "Cannot launch this link at this time.", Toast.LENGTH_SHORT).show()
                }
            } catch (npe: NullPointerException) {
                Timber.w("Context or intent null")

                if (!silent) {
                    Toast.makeText(this, "Cannot launch this link at this time.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        // Any failure to read the package info yields "1.0.0".
        return try {
            context.packageManager.getPackageInfo(
                    context.packageName,
                    0
            )
                    .versionName
        } catch (e: Exception) {
            "1.0.0"
        }
    }

}
