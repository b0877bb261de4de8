package com.torsano.playeractions2

/**
 * Adapts a FollowActionItem into a no-argument callback that runs its secondary handler.
 */
internal class FollowClickInvoker(val owner: FollowActionItem) : () -> Unit {
    override fun invoke() {
        owner.onSecondary()
    }
}
