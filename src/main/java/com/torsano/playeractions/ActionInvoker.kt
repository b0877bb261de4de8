/*
 * Adapts a ButtonFocusItem into a no-argument function that calls its onClick.
 */
package com.torsano.playeractions

import com.torsano.focus.ButtonFocusItem

internal class ActionInvoker(val it: ButtonFocusItem) : () -> Unit{
    override fun invoke() {
        it.onClick()
    }
}
