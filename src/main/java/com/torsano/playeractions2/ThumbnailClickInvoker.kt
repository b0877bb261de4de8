package com.torsano.playeractions2

/**
 * Adapts a FollowActionItem into a no-argument callback that runs its primary handler.
 */
internal class ThumbnailClickInvoker(val owner: FollowActionItem) : () -> Unit {
    override fun invoke() {
        owner.onPrimary()
    }
}
