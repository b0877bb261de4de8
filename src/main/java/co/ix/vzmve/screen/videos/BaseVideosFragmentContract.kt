/*
 * Declares the two sides of the videos screen. BaseView is what a presenter calls to drive the
 * screen: visibility, playback-control states, the game banner, tooltips, slate and navigation.
 * BasePresenter is what a view reports back: taps, swipes, visibility and orientation changes. It
 * extends LoadablePresenter, and BaseView extends NavigableView and LoadableView.
 */
package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.BigPlay
import co.ix.vzmve.model.GameState
import co.ix.vzmve.model.Stat
import co.ix.vzmve.model.VideoChannel
import co.ix.vzmve.model.VideoPlaceHolder
import co.ix.vzmve.screen.base.LoadablePresenter
import co.ix.vzmve.screen.base.LoadableView
import co.ix.vzmve.screen.base.NavigableView
import co.ix.vzmve.view.VideoPlayer
import com.brameren.pcast.Dimensions

interface BaseVideosFragmentContract {

    interface BaseView : NavigableView, LoadableView {

        /**
         * isLive selects between the live and replay layouts. The other two flags describe further
         * features for implementations that show them.
         */
        fun switchPlaybackState(isLive: Boolean, isHolomojiVisible: Boolean, isSwagRoomVisible: Boolean)

        fun updatePlaceHolderVideos(videos: MutableList<VideoPlaceHolder>)

        fun setVideoName(text: String)

        fun updateUi(isPortrait: Boolean)

        fun enableHeroQualityLabel(isQualityLabelEnabled: Boolean)

        fun setVideoQualityLabel(videoDimensions: Dimensions?)

        fun enableAudioControl()

        fun closeScreen()

        fun setLiveStateForPlaybackControls()

        fun setReplayingStateForPlaybackControls(durationLabel: String)

        fun updateProgressHead(percentage: Int)

        fun updateProgressTimestamp(time: String)

        fun hideBigPlays()

        fun showBigPlays()

        /**
         * onRetry is kept and invoked when the user taps retry.
         */
        fun showRetryErrorMsg(errorMsg: String, onRetry: () -> Unit)

        fun playerOnPause()

        fun playerOnPlay()

        fun setVolumeMuted()

        fun setVolumeUnmuted()

        fun setBigPlays(bigPlays: List<Any>)

        /**
         * Receives every channel, including the one shown in the hero, and marks that one with
         * isMainRendered.
         */
        fun updateVideos(videoChannels: List<VideoChannel>)

        fun updateGameStateView(gameState: GameState, isGameClockEnabled: Boolean)

        fun showGameBannerScoreStats()

        fun showGameBannerScore()

        fun hideGameBanner()

        fun toggleGameBannerScoreVisibility()

        fun setStatsDataToGameBanner(stats: List<Stat>)

        fun showMenuButton(isVisible: Boolean)

        fun openMenu()

        fun openSwagRoomWebView(url: String)

        fun showLandscapeSwipeToolTip()

        fun hideFullScreenToolTip()

        /**
         * The default lets callers give a title alone.
         */
        fun updateSlateText(title: String, description: String? = null)

        fun showSlateView(isVisible: Boolean)

        /**
         * Gives the players the presenter controls together, such as for muting or pausing.
         */
        fun getVideoPlayers() : List<VideoPlayer>

        fun getHeroVideoPlayer(): VideoPlayer

        fun showAndAutoHideFullScreenToolTip()

        fun togglePlayBackVisibility()

        fun updateReplayErrorDialog()
    }

    interface BasePresenter<T : BaseView> : LoadablePresenter {

        fun toggleGameBannerScoreVisibility()

        fun updateHero()

        fun returnToLiveStream()

        fun onMutedStateChange()

        fun onPlaybackStateChange()

        fun onTapBigPlay(bigPlay: BigPlay)

        fun onTapMenu()

        fun onTapClose()

        fun onChangeVisibility(isVisibleToUser: Boolean)

        fun onOrientationButtonClicked()

        fun onHolomojiSelected()

        fun onClickVideo(selectedVideoChannel: VideoChannel)

        /**
         * The position is the index in the full channel list last given to updateVideos.
         */
        fun onVideoSwiped(currentPosition: Int)

        fun onSwagRoomButtonClicked()

        /**
         * A percentage taken from the progress control.
         */
        fun jumpToReplayProgress(percentage: Int)

        /**
         * Receives a Configuration orientation constant.
         */
        fun onOrientationChanged(orientation: Int)
    }
}
