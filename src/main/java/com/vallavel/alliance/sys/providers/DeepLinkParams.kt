package com.vallavel.alliance.sys.providers

import android.net.Uri

/**
 * The link asks to be opened outside the app (query parameter force_clicks_out_of_app=true).
 */
fun forceClicksOutOfApp(uri: Uri): Boolean = uri.isTrue("force_clicks_out_of_app")

/**
 * The link asks to be shown modally, as RoutingProvider opens it: show_in_modal, show_modal or
 * is_detail set to true.
 */
fun isModalDeeplink(uri: Uri): Boolean =
    uri.isTrue("show_in_modal") || uri.isTrue("show_modal") || uri.isTrue("is_detail")

private fun Uri.isTrue(name: String): Boolean =
    !isOpaque && getQueryParameter(name).equals("true", ignoreCase = true)
