/*
 * Presents the videos screen on top of the base presenter: it shows the menu button, switches to
 * an end-of-game slate when the game finishes, and launches the AR experience for a chosen big
 * play. Tapping a big play stores its id in selectedBigPlayId, and a later holomoji selection
 * reads that id to send an analytics event and start AR. New game states flow through
 * handleNewGameState, which stops the videos and sets the slate text once the phase is final, then
 * updates the slate and game state views in every case.
 */
package co.ix.vzmve.screen.videos

import android.content.Context
import android.content.res.Resources

import androidx.lifecycle.Lifecycle

import co.ix.vzmve.R
import co.ix.vzmve.analytics.AnalyticsEventName
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.dataprovider.BigPlaysLiveDataProvider
import co.ix.vzmve.dataprovider.GameStateLiveDataProvider
import co.ix.vzmve.dataprovider.StreamsDataProvider
import co.ix.vzmve.model.BigPlay
import co.ix.vzmve.model.GamePhase
import co.ix.vzmve.model.GameState
import co.ix.vzmve.network.NetworkManager
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.repository.ChannelExpressRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.HolomojiUtils

import com.brasara.HolomojiSDK

import javax.inject.Inject
import javax.inject.Named

class VideosFragmentPresenter @Inject constructor(
    @Named("fragment") private val lifecycle: Lifecycle,
    @Named("activity") private val context: Context,
    channelExpressRepository: ChannelExpressRepository,
    analyticsManager: FlurryAnalyticsManager,
    private val analyticsHandler: HolomojiSDK.IAnalyticsHandler,
    userSettings: VmcUserSettings,
    streamsDataProvider: StreamsDataProvider,
    bootstrapProvider: BootstrapProvider,
    gameStateLiveDataProvider: GameStateLiveDataProvider,
    bigPlaysLiveDataProvider: BigPlaysLiveDataProvider,
    replaysManager: ReplaysManager,
    orientationManager: OrientationManager,
    networkManager: NetworkManager,
    private val resources: Resources
) : BaseVideosFragmentPresenter(
    lifecycle,
    channelExpressRepository,
    analyticsManager,
    userSettings,
    streamsDataProvider,
    bootstrapProvider,
    gameStateLiveDataProvider,
    bigPlaysLiveDataProvider,
    replaysManager,
    orientationManager,
    networkManager
) {

    /**
     * Set only in onTapBigPlay and never cleared in this class, so each later holomoji selection
     * reuses the most recently tapped play.
     */
    public var selectedBigPlayId : Int? = null

    override fun onTapBigPlay(bigPlay: BigPlay) {
        super.onTapBigPlay(bigPlay)
        selectedBigPlayId = bigPlay.playId
    }

    override fun attachView(view: VideosFragmentContract.View) {
        super.attachView(view)

        view.showMenuButton(true)
    }

    override fun handleNewGameState(gameState: GameState, isGameClockEnabled: Boolean) {
        // A null phase becomes an empty string, which matches neither final phase, so the game
        // counts as still running; for example, phase "FINAL_OVERTIME" ends it.
        val currentGamePhase = gameState.phase ?: ""
        val isGameEnded =
            currentGamePhase == GamePhase.FINAL.name || currentGamePhase == GamePhase.FINAL_OVERTIME.name

        // The slate text is set before updateSlateViewStatus, so the slate shows the game-ended
        // wording; for a running game the slate text is left as it was.
        if (isGameEnded) {
            stopVideos()

            view?.updateSlateText(
                resources.getString(R.string.slate_game_ended_title),
                resources.getString(R.string.slate_game_ended_description)
            )
        }
        updateSlateViewStatus(isGameEnded)
        // The game state view is refreshed whether or not the game has ended.
        view?.updateGameStateView(gameState, isGameClockEnabled)
    }

    override fun onHolomojiSelected() {
        // Analytics and AR launch happen only after a big play has been tapped; the event carries
        // the play id as a string.
        selectedBigPlayId?.let {
            val bigPlayId = it
            analyticsManager.sendEvent(
                AnalyticsEventName.SINGLE_TOP_PLAY,
                bigPlayId.toString()
            )
            HolomojiUtils.launchAR(
                context,
                userSettings,
                bigPlayId,
                analyticsHandler
            )
        }
        // Runs whether or not AR was launched, so selecting holomoji always returns to the live
        // stream.
        returnToLiveStream()
    }

    override fun handlePlayBackState(isLive: Boolean) {
        // Only isLive varies; the other two arguments are fixed for this screen.
        view?.switchPlaybackState(isLive, true, false)
    }

    /**
     * Clicks on the swag room button have no effect in this presenter.
     */
    override fun onSwagRoomButtonClicked() {
    }

}
