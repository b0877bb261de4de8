package app.judo.sdk.ui.layout

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.toLayout
import app.judo.sdk.ui.views.ExperienceScrollView

/**
 * Inflates the TreeNodes of an incoming tree and appends them to the scrollView's content
 * container, once the preDrawView is about to be drawn.
 *
 * @param groupToCoordinates a list of TreeNode, Y value of child's top edge
 * @param scrollView
 * @param preDrawView the view whose pre-draw callback runs this runnable
 * @param fragment
 * @param incomingFrame
 * @param resolvers
 * @param mediaChildIDs
 */
internal class VerticalLazyLoadingPreDrawRunnable(
    private val preDrawView: View,
    private val scrollView: ExperienceScrollView,
    private val groupToCoordinates: List<Pair<TreeNode, Number>>,
    private val fragment: ScreenFragment,
    private val incomingFrame: FrameLayout,
    private val resolvers: Resolvers,
    private val mediaChildIDs: List<Any?>
) : Runnable {

    override fun run() {
        // Deferred until the fragment is resumed, so run() returns before any view is added.
        fragment.lifecycleScope.launchWhenResumed {
            val scrollContainer = ((scrollView as? ViewGroup)?.getChildAt(0) as? ViewGroup)

            // Inflate a layout from the entire list.
            val layoutArray = ArrayList<View>()
            // Unlike the scroll listener, nothing is filtered by Y: every entry is inflated in
            // list order, and one TreeNode may yield several views.
            groupToCoordinates.forEach {
                layoutArray.addAll(it.first.toLayout(
                    context = fragment.requireContext(),
                    resolvers = resolvers)
                )
            }

            // Append the inflated views to the scroll view's content container.
            layoutArray.forEach {
                // If the scroll view's first child is not a ViewGroup, these views are not added.
                scrollContainer?.addView(it)
            }
        }
    }
}
