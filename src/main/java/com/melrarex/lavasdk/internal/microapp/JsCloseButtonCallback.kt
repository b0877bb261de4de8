/*
 * Logs a fixed info message on the given execution context each time it is invoked.
 */
package com.melrarex.lavasdk.internal.microapp

import com.melrarex.lavasdk.internal.core.ExecutionContext

internal object JsCloseButtonCallback : (ExecutionContext) -> Unit {
    override fun invoke(ec: ExecutionContext) {
        ec.i("Callback from JavaScript onCloseButtonClick")
    }
}
