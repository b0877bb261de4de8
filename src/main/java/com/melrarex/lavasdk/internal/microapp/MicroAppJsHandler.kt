package com.melrarex.lavasdk.internal.microapp

import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.internal.Wrapper

/** The object a micro-app page reaches as `LavaJSInterface`. */
internal open class MicroAppJsHandler {
    open fun onCloseButtonClick() {
        Wrapper.exec(setOf(LavaPIConsentFlag.StrictlyNecessary), true, JsCloseButtonCallback)
    }
}
