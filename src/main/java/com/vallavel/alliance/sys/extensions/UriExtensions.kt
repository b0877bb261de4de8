package com.vallavel.alliance.sys.extensions

import android.net.Uri

/**
 * The query parameters that only carry analytics (RoutingProvider reads them before routing).
 */
private val TRACKING_PARAMS = setOf("click_tracking_name")

/**
 * The same link without its tracking parameters; null gives an empty Uri.
 */
fun Uri?.removeTrackingParams(): Uri {
    this ?: return Uri.EMPTY
    if (isOpaque) return this
    val builder = buildUpon().clearQuery()
    queryParameterNames.filter { it !in TRACKING_PARAMS }.forEach { name ->
        getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
    }
    return builder.build()
}
