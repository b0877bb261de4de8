/*
 * Wraps the host's onDismiss as a callback that takes no arguments.
 */
package com.torsano.playeractions2

internal class ActionsDismissAction(private val host: ActionsHost) :
    () -> Unit {
    override fun invoke() {
        host.onDismiss()
    }
}
