package com.vallavel.alliance.sys.util.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vallavel.alliance.sys.util.PackageUtils

/**
 * Opens a URL through PackageUtils.safeLaunchIntent; [newTask] is needed when [context] is not an
 * activity (e.g. the application context).
 */
fun safeLaunchUrl(context: Context?, url: String?, silent: Boolean = true, newTask: Boolean = false) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url?.trim() ?: ""))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    PackageUtils.safeLaunchIntent(context, intent, silent)
}
