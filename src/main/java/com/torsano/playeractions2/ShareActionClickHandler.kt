/*
 * Exposes a ShareAction as a plain callback that forwards to its onClick.
 */
package com.torsano.playeractions2

internal class ShareActionClickHandler(val action: ShareAction) : () -> Unit {
    override fun invoke() {
        action.onClick()
    }
}
