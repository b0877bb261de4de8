/*
 * Bridges a micro-app page's close button by running JsCloseButtonCallback through Wrapper.exec
 * with the StrictlyNecessary flag set.
 */
package com.melrarex.lavasdk.internal.microapp

import android.webkit.JavascriptInterface
import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.internal.Wrapper

/** The object a micro-app page reaches as `LavaJSInterface`. */
internal open class MicroAppJsHandler {
    @JavascriptInterface
    open fun onCloseButtonClick() {
        Wrapper.exec(setOf(LavaPIConsentFlag.StrictlyNecessary), true, JsCloseButtonCallback)
    }
}
