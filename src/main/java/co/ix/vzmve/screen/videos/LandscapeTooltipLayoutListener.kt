/*
 * Shows the landscape swipe tooltip once, after the controls' first layout, placed from their
 * measured width.
 */
package co.ix.vzmve.screen.videos

import android.view.ViewTreeObserver
import co.ix.vzmve.view.PlaybackControlsLayout

class LandscapeTooltipLayoutListener(
        private val observer: ViewTreeObserver,
        private val anchorView: PlaybackControlsLayout,
        private val fragment: BaseVideosFragment<*>,
        private val dimensionPixelSize: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed before showing, so later layouts do not reopen the popup.
        observer.removeOnGlobalLayoutListener(this)
        // With a width of 900 and a size of 60, xOffset is 240, and the popup sits 660 right and
        // 60 below the anchor.
        val xOffset = (anchorView.width / 3) - dimensionPixelSize
        fragment.swipeLandscapeTooltip.showAsDropDown(anchorView, anchorView.width - xOffset, dimensionPixelSize)
    }
}
