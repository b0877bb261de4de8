/*
 * Builds one screen as views. It reads the experience and screen from Judo's cache using its
 * arguments, lays the node tree out for the window, and turns each top-level child into views.
 * Actions that the views report come back through Resolvers to handle.
 */
package app.judo.sdk.ui.layout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.judo.sdk.api.Judo
import app.judo.sdk.api.models.Action
import app.judo.sdk.api.models.Axis
import app.judo.sdk.api.models.Experience
import app.judo.sdk.api.models.Screen
import app.judo.sdk.api.models.ScrollContainer
import app.judo.sdk.api.models.VStack
import app.judo.sdk.api.models.Video
import app.judo.sdk.ui.extensions.isDarkMode
import app.judo.sdk.ui.extensions.toArgb
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computeLayout
import app.judo.sdk.ui.layout.composition.scrollViewFor
import app.judo.sdk.ui.layout.composition.toLayout
import app.judo.sdk.ui.layout.composition.y
import app.judo.sdk.ui.views.ExperienceScrollView

/**
 * One screen of an experience: its nodes laid out for the window and shown as views. The content of a
 * vertical scroll container is added as it scrolls into view.
 */
class ScreenFragment : Fragment() {

    /**
     * Read again from Judo's cache on every access. The experience must be cached under the URL
     * argument, or !! throws NullPointerException.
     */
    private val experience: Experience
        get() = Judo.cachedExperience(requireArguments().getString(ARG_URL)!!)!!

    /**
     * The screen ID must name a Screen in nodesByID; a missing ID or another node type makes the
     * cast throw.
     */
    private val screen: Screen
        get() = experience.nodesByID[requireArguments().getString(ARG_SCREEN)] as Screen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(requireContext())
        val experience = experience
        val screen = screen
        val darkMode = requireContext().isDarkMode(experience.appearance)
        val resolvers = Resolvers(darkMode, ::handle)
        frame.setBackgroundColor(screen.backgroundColor.toArgb(darkMode))

        val metrics = resources.displayMetrics
        val tree = TreeNode.build(screen, experience.nodesByID, experience.appearance)
        // Computes the layout for the whole window in pixels before any child is turned into views
        // or grouped by its y.
        tree.computeLayout(requireContext(), metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat())
        // Collects the IDs of every Video in the whole experience, not only those on this screen.
        val mediaChildIDs = experience.nodes.filterIsInstance<Video>().map { it.id }

        tree.children.forEach { child ->
            val scroll = child.value as? ScrollContainer
            // Only a vertical scroll container directly under the screen is loaded lazily;
            // horizontal ones are built at once like the other children.
            if (scroll != null && scroll.axis == Axis.VERTICAL) {
                addLazily(frame, child, scroll, resolvers, mediaChildIDs)
            } else {
                child.toLayout(requireContext(), resolvers).forEach { frame.addView(it) }
            }
        }
        return frame
    }

    /**
     * Shows the scroll container's content that lies in its viewport before it is first drawn, and the rest
     * as it is scrolled to.
     */
    private fun addLazily(frame: FrameLayout, node: TreeNode, scroll: ScrollContainer, resolvers: Resolvers, mediaChildIDs: List<String>) {
        val scrollView = scrollViewFor(requireContext(), scroll) as ExperienceScrollView
        frame.addView(scrollView)
        // A single VStack child is unwrapped so that each of its children becomes its own group;
        // with any other content, each direct child is a group.
        val stack = node.children.singleOrNull()?.takeIf { it.value is VStack }
        val groups: List<Pair<TreeNode, Number>> = if (stack != null) {
            listOf(TreeNode(stack.value, parent = node, appearance = node.appearance) to stack.y) + stack.children.map { it to it.y }
        } else {
            node.children.map { it to it.y }
        }
        // Groups that start above the container's height are visible. With a height of 800 and
        // groups at y 0, 400 and 900, the first two are added before drawing and the third waits.
        val (visible, below) = groups.partition { it.second.toFloat() < scroll.sizeAndCoordinates.height }
        val runnable = VerticalLazyLoadingPreDrawRunnable(scrollView, scrollView, visible, this, frame, resolvers, mediaChildIDs)
        scrollView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed before running, so the runnable runs only on the first pre-draw;
                // returning true lets that frame draw.
                scrollView.viewTreeObserver.removeOnPreDrawListener(this)
                runnable.run()
                return true
            }
        })
        scrollView.setOnScrollChangeListener(
            VerticalLazyLoadingScrollListener(below.toMutableList(), scrollView, this, frame, resolvers, mediaChildIDs)
        )
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, so coming back to this screen reports it again.
        Judo.screenViewed(experience, screen)
    }

    /**
     * Close always finishes the activity, Custom finishes it only when dismissExperience is set,
     * and PresentWebsite never does. PerformSegue replaces this fragment in its container with the
     * target screen on the back stack, so Back returns here.
     */
    private fun handle(action: Action) {
        when (action) {
            is Action.Close -> requireActivity().finish()
            is Action.Custom -> if (action.dismissExperience) requireActivity().finish()
            is Action.OpenURL -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                // Finishes only after the view intent has started, so the URL still opens when the
                // experience is dismissed.
                if (action.dismissExperience) requireActivity().finish()
            }
            is Action.PresentWebsite -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
            is Action.PerformSegue -> parentFragmentManager.beginTransaction()
                .replace(id, newInstance(requireArguments().getString(ARG_URL)!!, action.screenID))
                .addToBackStack(null)
                .commit()
        }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_SCREEN = "screenID"

        /**
         * The arguments bundle survives recreation, and the experience and screen getters both
         * read their keys from it.
         */
        fun newInstance(url: String, screenID: String) = ScreenFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_SCREEN, screenID)
            }
        }
    }
}
