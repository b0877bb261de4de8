package com.vallavel.alliance.sys.providers

import android.net.Uri
import com.vallavel.alliance.sys.providers.interfaces.UriParamInterceptor
import java.util.concurrent.ConcurrentHashMap

/**
 * Lets an SDK pick up a query parameter from the links the app opens (e.g. a campaign code): each
 * interceptor is registered under a parameter name and gets every opened link that carries it.
 */
object UriQueryParamInterceptor {

    private val mInterceptors = ConcurrentHashMap<String, UriParamInterceptor>()

    @JvmStatic
    fun addInterceptor(queryParam: String, interceptor: UriParamInterceptor) {
        mInterceptors[queryParam] = interceptor
    }

    @JvmStatic
    fun handleIntercepts(uri: Uri) {
        if (uri.isOpaque) return
        mInterceptors.filterKeys { uri.getQueryParameter(it) != null }.values.forEach { it.intercept(uri) }
    }
}
