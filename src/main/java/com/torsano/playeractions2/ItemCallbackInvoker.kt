package com.torsano.playeractions2

/**
 * Adapts an ActionList into a no-argument callback that runs its primary handler.
 */
internal class ItemCallbackInvoker(val owner: ActionList) : () -> Unit {
    override fun invoke() {
        owner.onPrimary()
    }
}
