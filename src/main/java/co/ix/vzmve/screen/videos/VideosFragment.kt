/*
 * Videos screen on top of BaseVideosFragment. After the base views are bound, it shows a
 * background image, connects the holomoji button to the presenter, and keeps the holomoji layout
 * so it can show or hide it when playback state changes.
 */
package co.ix.vzmve.screen.videos

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import co.ix.vzmve.R
import co.ix.vzmve.view.HolomojiLayout

class VideosFragment : BaseVideosFragment<VideosFragmentContract.Presenter>(), VideosFragmentContract.View {

    private lateinit var holomojiLayout: HolomojiLayout

    override fun bindViews() {
        super.bindViews()
        val backgroundImage = contentLayoutRootView.findViewById<ImageView>(R.id.videos_background).apply {
            setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_o_x))
            visibility = View.VISIBLE
        }
        // The button is connected only if a presenter exists when bindViews runs.
        presenter?.let {
            view!!.findViewById<HolomojiLayout>(R.id.screen_holomoji_layout)
                .enableHolomojiButton(it::onHolomojiSelected)
        }
        // Set only here, so bindViews must run before switchPlaybackState reads it.
        holomojiLayout = contentLayoutRootView.findViewById<View>(R.id.screen_holomoji_layout)
            as HolomojiLayout
    }

    override fun switchPlaybackState(isLive: Boolean, isHolomojiVisible: Boolean, isSwagRoomVisible: Boolean) {
        super.switchPlaybackState(isLive, isHolomojiVisible, isSwagRoomVisible)
        // The layout is shown only when playback is not live and holomoji is requested.
        holomojiLayout.visibility = if (isLive || !isHolomojiVisible) View.GONE else View.VISIBLE
    }

}
