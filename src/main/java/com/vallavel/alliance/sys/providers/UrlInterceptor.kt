package com.vallavel.alliance.sys.providers

/**
 * Lets an SDK rewrite the URLs of the app's web pages before they load (e.g. adding its visitor
 * id). Without a registered function the URL loads as it is.
 */
object UrlInterceptor {

    interface TransformFunction {
        fun transform(url: String, callback: (String) -> Unit)
    }

    private var mTransformFunction: TransformFunction? = null

    @JvmStatic
    fun setTransformFunction(function: TransformFunction?) {
        mTransformFunction = function
    }

    @JvmStatic
    fun transform(url: String, callback: (String) -> Unit) {
        mTransformFunction?.transform(url, callback) ?: callback(url)
    }
}
