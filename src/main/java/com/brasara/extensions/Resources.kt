/*
 * Converts dp and px using the system display density, and builds resource URIs.
 */
package com.brasara.extensions

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri

/**
 * The Int variants truncate: at density 2.625, 10.toPx() is 26.25, which becomes 26.
 */
fun Int.toPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.toDp() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Float.toPx() = (this * Resources.getSystem().displayMetrics.density)

fun Float.toDp() = (this / Resources.getSystem().displayMetrics.density)

fun Context.resourceUri(resourceId: Int): Uri {
    val resources: Resources = this.resources
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(resources.getResourcePackageName(resourceId))
        .appendPath(resources.getResourceTypeName(resourceId))
        .appendPath(resources.getResourceEntryName(resourceId))
        .build()
}
