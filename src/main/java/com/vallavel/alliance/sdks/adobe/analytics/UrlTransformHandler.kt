/*
 * The URL transform AdobeProvider installs in UrlInterceptor: the app's web pages load with the
 * visitor's adobe_mc parameter, so the web side joins the same Adobe visitor. A URL that has one,
 * or a visitor with no value yet, loads as it is.
 */
package com.vallavel.alliance.sdks.adobe.analytics

import android.net.Uri
import com.vallavel.alliance.sys.providers.UrlInterceptor

class UrlTransformHandler : UrlInterceptor.TransformFunction {

    override fun transform(url: String, callback: (String) -> Unit) {
        val uri = Uri.parse(url)
        if (uri.isOpaque || uri.getQueryParameter(ADOBE_MC) != null) {
            callback(url)
            return
        }
        AdobeProvider.get().getAdobeMC { adobeMC ->
            callback(if (adobeMC.isEmpty()) url else uri.buildUpon().appendQueryParameter(ADOBE_MC, adobeMC).build().toString())
        }
    }

    private companion object {
        const val ADOBE_MC = "adobe_mc"
    }
}
