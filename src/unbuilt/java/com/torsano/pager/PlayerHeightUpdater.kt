/*
 * Suspending callback that sets the player container's layout height to each new value it
 * receives.
 */
package com.torsano.pager

internal class PlayerHeightUpdater(private val viewModel: ClipDetailFragment) : suspend (Int) -> Unit {
    override suspend fun invoke(newPlayerHeight: Int) {
        // Skipped when the binding has no player container; a container without layout params
        // throws.
        viewModel.binding.playerContainer?.run {
            val layoutParams = this.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            layoutParams.height = newPlayerHeight
            // Reassigning the params is what makes the view apply the new height and request a
            // layout.
            this.layoutParams = layoutParams
        }
    }
}
