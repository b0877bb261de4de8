package com.vallavel.alliance.sys.providers.interfaces

import android.net.Uri

/**
 * Gets the opened links that carry the query parameter it was registered for with
 * UriQueryParamInterceptor.addInterceptor.
 */
interface UriParamInterceptor {
    fun intercept(foundUri: Uri)
}
