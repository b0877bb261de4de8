/*
 * Routes each link a WebView tries to open to one of three places: an outside app, the app's own
 * browser screen, or this same WebView. Both shouldOverrideUrlLoading overloads turn the target
 * into a Uri and pass it to allianceShouldOverrideUrlLoading. That method checks
 * shouldAlwaysPopOut first and shouldAlwaysPopInternalBrowser second, so a link that matches both
 * rules leaves the app. The constructor flags are fixed for each instance and shape both checks.
 */
package com.vallavel.alliance.ui.fragments.webview.helpers

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.forceClicksOutOfApp
import com.vallavel.alliance.sys.providers.isModalDeeplink
import com.vallavel.alliance.sys.util.PackageUtils

open class AllianceWebViewClient(private val mForceOutOfApp: Boolean = false, private val mShowBrowserBar: Boolean = false) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, rawUrl: String): Boolean {
        val url = Uri.parse(rawUrl)
        return allianceShouldOverrideUrlLoading(view, url)
    }

    /**
     * This is the newer callback, which passes a request object instead of a String; it follows
     * the same decision path.
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url: Uri = request.url
        return allianceShouldOverrideUrlLoading(view, url)
    }

    /**
     * Decides whether a requested link is opened outside the app, in the internal browser,
     * or loaded within this WebView.
     *
     * @param view - the WebView containing the link that was clicked
     * @param anchorUri - the object containing the URI of the requested resource.
     * @return true when the link was handled outside this WebView, false to let the WebView load it
     */
    open fun allianceShouldOverrideUrlLoading(view: WebView, anchorUri: Uri): Boolean {
        if (shouldAlwaysPopOut(view.context, anchorUri)) {
            // Stops the pending navigation so this WebView does not also load the link after
            // handing it off.
            view.stopLoading()
            PackageUtils.safeLaunchIntent(view.context, Intent(Intent.ACTION_VIEW, anchorUri))
            return true
        }
        if (shouldAlwaysPopInternalBrowser(view, anchorUri)) {
            view.stopLoading()
            // The link is wrapped in a deeplink that opens the app's web view screen, instead of
            // being launched as it is.
            val webBrowserIntent = Intent(Intent.ACTION_VIEW, UriProvider.createOpenWebviewDeeplink(anchorUri))
            view.context.startActivity(webBrowserIntent)
            return true
        }
        if (shouldAlwaysKeepInternal(view.context, anchorUri)) {
            return false
        }
        return false
    }

    /**
     * With no context the scheme resources cannot be read, so nothing pops out. Otherwise a link
     * matches when it uses either resource scheme or a phone, mail or text scheme, or when
     * forceClicksOutOfApp flags it. When mForceOutOfApp is set, any non-modal link also matches.
     */
    open fun shouldAlwaysPopOut(context: Context?, anchorUri: Uri): Boolean {
        if (context == null) {
            return false
        }
        return anchorUri.scheme == context.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME) ||
                anchorUri.scheme == context.getString(R.string.ROVER_URL_SCHEME) ||
                anchorUri.scheme == "tel" ||
                anchorUri.scheme == "mailto" ||
                anchorUri.scheme == "sms" ||
                anchorUri.scheme == "smsto" ||
                forceClicksOutOfApp(anchorUri) ||
                !isModalDeeplink(anchorUri) && mForceOutOfApp
    }

    open fun shouldAlwaysKeepInternal(context: Context?, anchorUri: Uri): Boolean {
        return !mForceOutOfApp
    }

    open fun shouldAlwaysPopInternalBrowser(view: WebView, anchorUri: Uri): Boolean {
        return (isModalDeeplink(anchorUri)
                || (view.url != anchorUri.toString()
                && anchorUri.host?.contains("alliance") != true
                && anchorUri.host?.contains("newsstream") != true
                && anchorUri.host?.contains("statsvault") != true
                && !mShowBrowserBar))
    }
}
