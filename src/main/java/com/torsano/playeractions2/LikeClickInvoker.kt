package com.torsano.playeractions2

/**
 * Adapts a LikeActionItem to a plain callback that calls onSelected.
 */
internal class LikeClickInvoker(private val menu: LikeActionItem) : () -> Unit {
    override fun invoke() = menu.onInteract()
}
