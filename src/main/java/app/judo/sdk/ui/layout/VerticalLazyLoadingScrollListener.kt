package app.judo.sdk.ui.layout

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.toLayout
import app.judo.sdk.ui.views.ExperienceScrollView

/**
 * Lazy load children from an incoming tree which begin below the Y value of the bottom edge
 * of the scrollView's viewport, as it is scrolled.
 *
 * Each time the scrollView's scrollY value changes, every pending child whose top edge lies
 * above the bottom edge of the viewport is inflated and appended to the scroll content.
 *
 * @param groupToCoordinates a list of TreeNode, Y value of child's top edge
 * @param scrollView
 * @param fragment
 * @param incomingFrame
 * @param resolvers
 * @param mediaChildIDs
 */
internal class VerticalLazyLoadingScrollListener(
        private val groupToCoordinates: MutableList<Pair<TreeNode, Number>>,
        private val scrollView: ExperienceScrollView,
        private val fragment: ScreenFragment,
        private val incomingFrame: FrameLayout,
        private val resolvers: Resolvers,
        private val mediaChildIDs: List<*>
) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

        // Runs only once the fragment is resumed, using the scrollY captured from this event.
        fragment.lifecycleScope.launchWhenResumed {

            // Make a group of any children that fall within the bounds of the scrollView.
            val mutableList = groupToCoordinates.filter {
                val top = it.second.toFloat()
                // Example: with scrollY 300 and an 800 px tall scrollView the edge is 1100, so a
                // child whose top is exactly 1100 stays pending until the next scroll.
                val bottomEdgeOfScrollViewViewPort = scrollY.toFloat() + scrollView.height
                // The child starts above the bottom edge of the viewport
                top < bottomEdgeOfScrollViewViewPort
            }

            // Remove them from our mutable list.
            groupToCoordinates.removeAll(mutableList)

            // Inflate a layout from our filtered list.
            val layoutArray = ArrayList<View>()
            // Matched entries were removed before inflation, so a later scroll event never
            // inflates them again.
            mutableList.forEach {
                layoutArray.addAll(it.first.toLayout(
                        context = fragment.requireContext(),
                        resolvers = resolvers
                ))
            }

            // Content goes into the scroll view's first child; if that child is missing or not a
            // ViewGroup, nothing is appended.
            val scrollContainer = ((scrollView as? ViewGroup)?.getChildAt(0) as? ViewGroup)

            // Append the inflated views to the scroll view's content container.
            layoutArray.forEach {
                scrollContainer?.addView(it)
            }
        }
    }
}
