/*
 * Hosts a video player surface above a vertical list of videos and hands every tap, user seek and
 * configuration change to the presenter, which then drives the screen back through the view
 * methods below. The presenter owns the player: setPlayer only points the player's video output at
 * this layout's surface view, and onDestroyView asks the presenter to release it. Most updates go
 * through the two private helpers at the end, which look the view up by id on every call instead
 * of keeping references.
 */
package co.ix.vzmve.screen.portal

import android.content.res.Configuration
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ix.vzmve.R
import co.ix.vzmve.model.PortalVideo
import co.ix.vzmve.model.VideoType
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.screen.base.BaseFragment
import co.ix.vzmve.screen.base.LoadingViewState
import co.ix.vzmve.screen.main.MainScreenFragment
import com.google.android.exoplayer2.ExoPlayer

/**
 * The "Insider View" screen: an HLS player over the list of the game's portal assets.
 */
class PortalFragment : BaseFragment<PortalScreenContract.Presenter<PortalScreenContract.View>>(),
    PortalScreenContract.View {

    lateinit var orientationManager: OrientationManager

    /**
     * The click lambda reads presenter when a row is tapped, not when the adapter is built, so a
     * tap with no presenter attached is simply dropped.
     */
    private val videosAdapter = PortalVideosAdapter { presenter?.onClickVideo(it) }

    override val contentLayout: Int get() = R.layout.fragment_portal

    override fun bindViews() {
        val root = contentLayoutRootView
        root.findViewById<RecyclerView>(R.id.portal_videos).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = videosAdapter
        }
        root.findViewById<View>(R.id.portal_close).setOnClickListener { presenter?.onClickClose() }
        root.findViewById<View>(R.id.portal_mute).setOnClickListener { presenter?.onMutedStateChange() }
        root.findViewById<View>(R.id.portal_orientation).setOnClickListener { presenter?.onOrientationButtonClicked() }
        root.findViewById<View>(R.id.portal_onboarding).setOnClickListener { presenter?.onClickOnboardingMsg() }
        root.findViewById<View>(R.id.portal_retry).setOnClickListener { presenter?.onRetry() }
        root.findViewById<SeekBar>(R.id.portal_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Setting progress from code, as updateProgress does, also calls this listener
                // with fromUser false; the check keeps the presenter's own position updates from
                // turning back into seeks.
                if (fromUser) presenter?.jumpToTrackProgress(progress)
            }

            // Seeking already follows every progress step of a drag, so touch start and release
            // need no handling.
            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter?.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        // The presenter releases the player before super tears down the view hierarchy, while the
        // surface given to it in setPlayer still exists.
        presenter?.releasePlayer()
        super.onDestroyView()
    }

    override fun setViewState(state: LoadingViewState) {
        // Both loading states share one loader; retry shows only for ERROR, and any other state
        // hides both.
        show(R.id.portal_loader, state == LoadingViewState.INSTADIUM_LOADING || state == LoadingViewState.OUTOFSTADIUM_LOADING)
        show(R.id.portal_retry, state == LoadingViewState.ERROR)
    }

    override fun getOrientation(): Int = resources.configuration.orientation

    override fun setPortraitUi() = show(R.id.portal_videos, true)

    /**
     * Landscape sets the list to GONE, so it takes no layout space.
     */
    override fun setLandscapeUi() = show(R.id.portal_videos, false)

    override fun showFewVideosMsg(visible: Boolean) = show(R.id.portal_few_videos, visible)

    override fun setVolumeMuted() = contentLayoutRootView.findViewById<ImageView>(R.id.portal_mute).setImageResource(R.drawable.ic_player_volume_mute)

    override fun setVolumeUnmuted() = contentLayoutRootView.findViewById<ImageView>(R.id.portal_mute).setImageResource(R.drawable.ic_player_volume_hi)

    /**
     * toMutableList hands the adapter its own copy, so changes the adapter makes to it never reach
     * the caller's list.
     */
    override fun setVideos(videos: List<PortalVideo>) = videosAdapter.setVideos(videos.toMutableList())

    override fun setPlayer(player: ExoPlayer) {
        player.setVideoSurfaceView(contentLayoutRootView.findViewById<SurfaceView>(R.id.portal_player))
    }

    override fun updatePlayerUi(videoType: VideoType) {
        // The seek bar shows only for VOD and the live label only for LIVE; any other type hides
        // both.
        show(R.id.portal_seekbar, videoType == VideoType.VOD)
        show(R.id.portal_live_label, videoType == VideoType.LIVE)
    }

    override fun updateProgress(position: Int) {
        // This assignment fires the seek bar listener with fromUser false, which bindViews
        // ignores.
        contentLayoutRootView.findViewById<SeekBar>(R.id.portal_seekbar).progress = position
    }

    override fun updateProgressTimestamp(time: String) = setText(R.id.portal_position, time)

    /**
     * A null duration clears the field rather than leaving the previous text.
     */
    override fun updateDuration(duration: String?) = setText(R.id.portal_duration, duration ?: "")

    override fun updateSlateText(headline: String, instruction: String?) {
        setText(R.id.portal_slate_title, headline)
        setText(R.id.portal_slate_description, instruction ?: "")
    }

    override fun setRestartingOverlayMsg(msg: String) = setText(R.id.portal_restarting, msg)

    override fun playerOnPlay() = setText(R.id.portal_state, getString(R.string.vzmve_portal_playing))

    override fun playerOnPause() = setText(R.id.portal_state, getString(R.string.vzmve_portal_paused))

    /**
     * Closing does not pop this fragment: it asks the parent MainScreenFragment to show its
     * videos, and does nothing when the parent is any other kind or absent.
     */
    override fun closeScreen() {
        (parentFragment as? MainScreenFragment)?.showVideos()
    }

    override fun showRestartingOverlay(visible: Boolean) = show(R.id.portal_restarting, visible)

    override fun showSlateView(visible: Boolean) = show(R.id.portal_slate, visible)

    override fun showOnboardingMsg(visible: Boolean) = show(R.id.portal_onboarding, visible)

    override fun showPlayerControls() = show(R.id.portal_controls, true)

    private fun show(id: Int, visible: Boolean) {
        // GONE, not INVISIBLE, so hidden views also give up their layout space.
        contentLayoutRootView.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setText(id: Int, text: String) {
        contentLayoutRootView.findViewById<TextView>(id).text = text
    }
}
