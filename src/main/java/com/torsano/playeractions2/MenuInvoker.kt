package com.torsano.playeractions2

/**
 * Adapts an ActionMenu to a plain callback that calls onSelected.
 */
internal class MenuInvoker(private val menu: ActionMenu) : () -> Unit {
    override fun invoke() = menu.onInteract()
}
