/*
 * Fades the clip pager's background and overlay inversely to an incoming alpha.
 */
package com.torsano.pager

internal class FadeAlphaLambda(
    private val fragment: ClipPagerFragment
) : suspend (Float) -> Unit {

    override suspend operator fun invoke(alpha: Float) {

        // The views are only touched while the binding exists.
        if (fragment.binding == null) return

        // For example, alpha 0.25 sets both views to 0.75.
        val factor = 1f - alpha

        fragment.backgroundView().alpha = factor
        fragment.overlayView().alpha = factor
    }
}
