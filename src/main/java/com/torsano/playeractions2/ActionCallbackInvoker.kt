package com.torsano.playeractions2

/**
 * Adapts an ActionList into a no-argument callback that runs its secondary handler.
 */
internal class ActionCallbackInvoker(val owner: ActionList) : () -> Unit {
    override fun invoke() {
        owner.onSecondary()
    }
}
