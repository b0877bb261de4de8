/*
 * Defines the portal screen's view and presenter contract. The view switches between portrait and
 * landscape layouts, lists the videos, holds the ExoPlayer and shows progress, duration, slate,
 * restart overlay and onboarding. The presenter handles the clicks, the player's lifecycle, the
 * video loading and the configuration changes. Because the presenter is also a Player.Listener, it
 * can be registered on the player and receive its callbacks directly.
 */
package co.ix.vzmve.screen.portal

import android.content.res.Configuration
import co.ix.vzmve.model.PortalVideo
import co.ix.vzmve.model.VideoType
import co.ix.vzmve.screen.base.LoadablePresenter
import co.ix.vzmve.screen.base.LoadableView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

interface PortalScreenContract {

    interface View : LoadableView {

        fun getOrientation(): Int

        fun setPortraitUi()

        fun setLandscapeUi()

        fun showFewVideosMsg(visible: Boolean)

        fun setVolumeMuted()

        fun setVolumeUnmuted()

        fun setVideos(videos: List<PortalVideo>)

        fun setPlayer(player: ExoPlayer)

        fun updatePlayerUi(videoType: VideoType)

        fun updateProgress(position: Int)

        fun updateProgressTimestamp(time: String)

        fun updateDuration(duration: String?)

        /**
         * instruction defaults to null, so a caller may pass only the headline.
         */
        fun updateSlateText(headline: String, instruction: String? = null)

        fun setRestartingOverlayMsg(msg: String)

        fun playerOnPlay()

        fun playerOnPause()

        fun closeScreen()

        fun showRestartingOverlay(visible: Boolean)

        fun showSlateView(visible: Boolean)

        fun showOnboardingMsg(visible: Boolean)

        fun showPlayerControls()
    }

    /**
     * Extending Player.Listener lets one presenter object be added to the ExoPlayer as a listener,
     * with no separate adapter.
     */
    interface Presenter<out MvpView : View> : LoadablePresenter, Player.Listener {

        fun onMutedStateChange()

        fun jumpToTrackProgress(percentage: Int)

        fun onClickClose()

        fun onClickVideo(portalVideo: PortalVideo)

        fun onPlaybackStateChange()

        fun loadVideos()

        fun onClickOnboardingMsg()

        fun initializePlayer()

        /**
         * The counterpart of initializePlayer. Each player made by
         * MediaPlayer.getNewPlayerInstance holds resources until it is released.
         */
        fun releasePlayer()

        fun onRetry()

        fun onOrientationButtonClicked()

        fun onConfigurationChanged(newConfig: Configuration)
    }
}
