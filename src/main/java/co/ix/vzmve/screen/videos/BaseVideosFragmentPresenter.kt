/*
 * Runs the multi-camera screen as a chain: attachView shows placeholder tiles sized by venue and
 * loads the bootstrap, and only a loaded bootstrap starts the stream join, the game state feed and
 * the big plays feed. Stream results go to ConnectToStreamsConsumer with this presenter; the
 * channels held in videosList are what hero selection, muting, pausing and replay flags act on,
 * and the hero is whichever channel has isMainRendered set. Replays run through replaysManager,
 * whose trigger stream flips playbackState between LIVE and REPLAYING. Lifecycle callbacks stop
 * playback in stages while in the background and rejoin the streams on return.
 */
package co.ix.vzmve.screen.videos

import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import co.ix.vzmve.analytics.AnalyticsErrorLabel
import co.ix.vzmve.analytics.AnalyticsEventName
import co.ix.vzmve.analytics.AnalyticsScreenView
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.dataprovider.BigPlaysLiveDataProvider
import co.ix.vzmve.dataprovider.GameStateLiveDataProvider
import co.ix.vzmve.dataprovider.StreamsDataProvider
import co.ix.vzmve.extension.toTimestampString
import co.ix.vzmve.model.BigPlay
import co.ix.vzmve.model.GameState
import co.ix.vzmve.model.ReplayState
import co.ix.vzmve.model.VideoChannel
import co.ix.vzmve.model.VideoPlaceHolder
import co.ix.vzmve.model.bootstrap.Bootstrap
import co.ix.vzmve.model.bootstrap.PlaybackConfig
import co.ix.vzmve.model.bootstrap.isGameClockEnabled
import co.ix.vzmve.network.NetworkManager
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.repository.ChannelExpressRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.screen.base.BaseLoadablePresenter
import co.ix.vzmve.screen.base.LoadingViewState
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.EntitlementsUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The multi-view screen: joins one channel per camera of the bootstrap (in or out of the stadium),
 * shows the hero and the thumbnails, follows the game state and the big plays, and plays a big
 * play again on every camera (a replay) until the user returns to live.
 */
abstract class BaseVideosFragmentPresenter(
    private val lifecycle: Lifecycle,
    val channelExpressRepository: ChannelExpressRepository,
    val analyticsManager: FlurryAnalyticsManager,
    val userSettings: VmcUserSettings,
    private val streamsDataProvider: StreamsDataProvider,
    private val bootstrapProvider: BootstrapProvider,
    private val gameStateLiveDataProvider: GameStateLiveDataProvider,
    private val bigPlaysLiveDataProvider: BigPlaysLiveDataProvider,
    val replaysManager: ReplaysManager,
    private val orientationManager: OrientationManager,
    private val networkManager: NetworkManager
) : BaseLoadablePresenter<VideosFragmentContract.View>(), VideosFragmentContract.Presenter, LifecycleObserver {

    /**
     * The first channel with isMainRendered is the hero, so switchHero clears the old flag before
     * setting the new one to keep it to one; the list is reset to empty on retry.
     */
    var videosList: List<VideoChannel> = emptyList()
    /**
     * Stays the default until the bootstrap loads, and also when the bootstrap carries none.
     */
    var playbackConfig: PlaybackConfig = PlaybackConfig()
    /**
     * Only observeReplays sets REPLAYING and only returnToLiveStream sets it back to LIVE.
     */
    var playbackState: ReplayState = ReplayState.LIVE
        private set

    /**
     * Null until the bootstrap loads; isAllowedCarrier then sees neither the allow-all flag nor a
     * carrier list.
     */
    private var bootstrap: Bootstrap? = null
    /**
     * These start as already-disposed handles, so the first dispose() before subscribing needs no
     * null check.
     */
    private var streamsDisposable: Disposable = Disposables.disposed()
    private var backgroundDisposable: Disposable = Disposables.disposed()
    private var gameStateDisposable: Disposable = Disposables.disposed()
    private var bigPlaysDisposable: Disposable = Disposables.disposed()
    /**
     * Kept on the presenter rather than per channel, so a newly chosen hero inherits the user's
     * choice in switchHero.
     */
    private var isHeroMuted = false
    /**
     * Set inside the onStop chain, which has no observeOn and so runs on whatever thread the delay
     * mappers emit on, and read in onStart.
     */
    @Volatile private var areVideosStopped = false

    override fun attachView(view: VideosFragmentContract.View) {
        super.attachView(view)
        // Registering here makes the ON_STOP and ON_START handlers below run while the view is
        // attached; detachView removes it.
        lifecycle.addObserver(this)
        analyticsManager.sendScreenView(AnalyticsScreenView.MULTICAM)
        view.enableHeroQualityLabel(userSettings.isQualityLabelEnabled)
        // Placeholder tiles show the expected layout until real channels arrive, one per screen
        // for the in-venue or out-of-venue count.
        view.updatePlaceHolderVideos(MutableList(
            if (userSettings.isInVenue) IN_STADIUM_NUMBER_OF_SCREENS else OUT_OF_STADIUM_NUMBER_OF_SCREENS
        ) { VideoPlaceHolder() })
        view.setLiveStateForPlaybackControls()
        view.updateUi(orientationManager.isPortraitCurrentOrientation())
        loadBootstrap()
        observeReplays()
        observeFullScreenToolTip()
    }

    override fun detachView(view: VideosFragmentContract.View) {
        lifecycle.removeObserver(this)
        streamsDisposable.dispose()
        // The background chain is disposed so a pending delayed stop or release from onStop cannot
        // run after the channels are released here.
        backgroundDisposable.dispose()
        replaysManager.clear()
        channelExpressRepository.release()
        super.detachView(view)
    }

    private fun loadBootstrap() {
        setViewState(if (userSettings.isInVenue) LoadingViewState.INSTADIUM_LOADING else LoadingViewState.OUTOFSTADIUM_LOADING)
        // A missing game key or product is sent as an empty string rather than failing here.
        bootstrapProvider.getBootstrap(userSettings.gameKey ?: "", userSettings.product ?: "", userSettings.platform.queryParamName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bootstrap ->
                this.bootstrap = bootstrap
                playbackConfig = bootstrap.playbackConfig ?: PlaybackConfig()
                bootstrap.replayConfig?.let { config ->
                    replaysManager.replayLoadTimeout = (config.loadTimeout * 1000).toLong()
                    replaysManager.cacheSlotsSize = config.numberOfCachedReplays
                }
                replaysManager.isExtendedTimeEnabled = userSettings.isReplayDurationLong
                // Streams, game state and big plays start only after a successful bootstrap; on
                // failure none of them run and the retry message is shown instead.
                connectToStreams()
                observeGameState(bootstrap)
                observeBigPlays()
            }, { e ->
                Timber.e(e)
                analyticsManager.sendEvent(AnalyticsEventName.ERROR, AnalyticsErrorLabel.BAD_BOOTSTRAP.value, e.message)
                showErrorMsgWithRetry(e.message ?: "Error while loading the configuration")
            }).also(::addDisposable)
    }

    private fun connectToStreams() {
        // Dropping the previous subscription keeps retries and onStart from leaving two
        // subscriptions feeding channels at once.
        streamsDisposable.dispose()
        analyticsManager.sendEvent(AnalyticsEventName.JOIN_VIDEO_STREAMING, userSettings.gameKey)
        streamsDisposable = streamsDataProvider.requestNewItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConnectToStreamsConsumer(this)) { e ->
                Timber.e(e)
                analyticsManager.sendEvent(AnalyticsEventName.ERROR, AnalyticsErrorLabel.CANNOT_FETCH_CHANNELS.value, e.message)
                showErrorMsgWithRetry(e.message ?: "Error while loading the video streams")
            }
        addDisposable(streamsDisposable)
    }

    private fun observeGameState(bootstrap: Bootstrap) {
        gameStateDisposable.dispose()
        gameStateDisposable = gameStateLiveDataProvider.requestNewItems()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleNewGameState(it, bootstrap.extraFeatures.isGameClockEnabled()) }, { Timber.e(it) })
        addDisposable(gameStateDisposable)
    }

    private fun observeBigPlays() {
        bigPlaysDisposable.dispose()
        bigPlaysDisposable = bigPlaysLiveDataProvider.requestNewItems()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { analyticsManager.sendEvent(AnalyticsEventName.ERROR, AnalyticsErrorLabel.CANNOT_GET_BIG_PLAYS.value, it.message) }
            .subscribe({ bigPlays -> view?.setBigPlays(bigPlays.sortedWith(ReplaysByTimeOfDayComparator())) }, BigPlaysErrorHandler)
        addDisposable(bigPlaysDisposable)
    }

    private fun observeReplays() {
        replaysManager.currentReplayTriggerObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isStarted ->
                if (isStarted) {
                    // Camera streams that pass TimeShiftReadyReplayFilter are cached, so a later
                    // tap whose start time is cached goes through setupCachedReplay in
                    // onTapBigPlay.
                    replaysManager.currentReplay.cameraStreams.filter(TimeShiftReadyReplayFilter).forEach(replaysManager::addReplayToCache)
                    playbackState = ReplayState.REPLAYING
                    videosList.forEach { it.isReplayShowing = true }
                    view?.setReplayingStateForPlaybackControls(replaysManager.replayDuration.toTimestampString())
                    view?.playerOnPlay()
                    // Passing false tells the view, or a subclass override, that playback is no
                    // longer live.
                    handlePlayBackState(false)
                } else {
                    // A false trigger shows the replay error dialog and then falls back to live
                    // through returnToLiveStream.
                    view?.updateReplayErrorDialog()
                    returnToLiveStream()
                }
            }, { Timber.e(it) })
            .also(::addDisposable)
        replaysManager.progressHeadObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progressMillis ->
                val duration = replaysManager.replayDuration
                // Progress becomes a whole percentage: 15000 ms of a 60000 ms replay gives 25; a
                // zero duration gives 0 instead of dividing by zero.
                view?.updateProgressHead(if (duration > 0) (progressMillis * 100 / duration).toInt() else 0)
                view?.updateProgressTimestamp(progressMillis.toTimestampString())
            }, { Timber.e(it) })
            .also(::addDisposable)
    }

    /**
     * The full-screen tooltip shows at most once per [TOOLTIP_DISPLAY_INTERVAL_MS].
     */
    private fun observeFullScreenToolTip() {
        // The zero initial delay checks at once, so a tooltip overdue from an earlier visit shows
        // as soon as the screen attaches; the timestamp lives in user settings, so re-attaching
        // within the interval shows nothing.
        Observable.interval(0, TOOLTIP_DISPLAY_INTERVAL_MS, TimeUnit.MILLISECONDS)
            .filter { System.currentTimeMillis() - userSettings.getLastTimeFullScreenTooltipShown() >= TOOLTIP_DISPLAY_INTERVAL_MS }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The time is stored before showing, so the filter rejects later ticks until a
                // full interval has passed.
                userSettings.setLastTimeFullScreenTooltipShown(System.currentTimeMillis())
                view?.showAndAutoHideFullScreenToolTip()
            }, TooltipDisplayErrorHandler)
            .also(::addDisposable)
    }

    /**
     * Carriers are not limited when the check is off or forced, when the bootstrap allows all of
     * them, or for the bootstrap's own carriers.
     */
    fun isAllowedCarrier(): Boolean =
        userSettings.isVerizonForced || !userSettings.isCarrierCheckingEnabled ||
                bootstrap?.allowAllCarriers == true ||
                EntitlementsUtils.isVerizonCarrier(networkManager.getNetworkOperatorName(), bootstrap?.carriers)

    fun displayVideos(videoChannels: List<VideoChannel>) {
        view?.updateVideos(videoChannels)
        // updateHero sets up and plays the hero player again each time the list is redisplayed.
        updateHero()
    }

    fun updateBigPlayVisibility() {
        // Big plays are offered only when channels exist and playback is live.
        if (videosList.isNotEmpty() && playbackState == ReplayState.LIVE) view?.showBigPlays() else view?.hideBigPlays()
    }

    fun showErrorMsgWithRetry(errorMsg: String) {
        setViewState(LoadingViewState.ERROR)
        // Retry restarts from the bootstrap, not just the streams: channels are released and the
        // list cleared first.
        view?.showRetryErrorMsg(errorMsg) {
            channelExpressRepository.release()
            videosList = emptyList()
            loadBootstrap()
        }
    }

    /**
     * One joined channel is enough for NORMAL. The error shows only when every channel failed: 0
     * joined and 4 of 4 failed gives the error, while 0 joined and 2 of 4 failed leaves the state
     * unchanged. An empty list with no failures also counts as all failed.
     */
    fun onChangeStreamStatus(joinedChannelsCount: Int, failedChannelsCount: Int, videoChannels: List<VideoChannel>) {
        if (joinedChannelsCount > 0) {
            setViewState(LoadingViewState.NORMAL)
        } else if (failedChannelsCount == videoChannels.size) {
            analyticsManager.sendEvent(AnalyticsEventName.ERROR, AnalyticsErrorLabel.VIDEO_PLAYER.value)
            showErrorMsgWithRetry("Error while joining the video streams")
        }
    }

    /**
     * Open so subclasses can change how game state reaches the view; handlePlayBackState below is
     * open for the same reason.
     */
    open fun handleNewGameState(gameState: GameState, isGameClockEnabled: Boolean) {
        view?.updateGameStateView(gameState, isGameClockEnabled)
    }

    open fun handlePlayBackState(isLive: Boolean) {
        view?.switchPlaybackState(isLive, false, false)
    }

    fun stopVideos() {
        videosList.forEach { it.stopVideo() }
    }

    fun updateSlateViewStatus(isGameEnded: Boolean) {
        view?.showSlateView(isGameEnded)
    }

    private fun heroChannel(): VideoChannel? = videosList.firstOrNull { it.isMainRendered }

    override fun updateHero() {
        // With no hero nothing is played and no analytics event is sent.
        val hero = heroChannel() ?: return
        view?.getHeroVideoPlayer()?.apply {
            setUp(hero)
            play()
        }
        analyticsManager.sendEvent(AnalyticsEventName.PLAY_VIDEO, hero.channel.alias)
        view?.setVideoName(hero.channel.title ?: "")
        view?.setVideoQualityLabel(hero.getVideoDimensions())
    }

    override fun toggleGameBannerScoreVisibility() {
        view?.toggleGameBannerScoreVisibility()
    }

    override fun returnToLiveStream() {
        // Reverses what a replay start set up in observeReplays; the big plays come back through
        // updateBigPlayVisibility now that the state is LIVE.
        replaysManager.stopReplay()
        playbackState = ReplayState.LIVE
        videosList.forEach { it.isReplayShowing = false }
        view?.setLiveStateForPlaybackControls()
        view?.showGameBannerScore()
        handlePlayBackState(true)
        updateBigPlayVisibility()
    }

    override fun onMutedStateChange() {
        // Without a hero the tap is ignored and the stored mute state does not change.
        val hero = heroChannel() ?: return
        isHeroMuted = !isHeroMuted
        if (isHeroMuted) {
            hero.muteAudio()
            view?.setVolumeMuted()
        } else {
            hero.unmuteAudio()
            view?.setVolumeUnmuted()
        }
    }

    override fun onPlaybackStateChange() {
        // Pause and resume apply only to replays; during live playback the tap does nothing.
        if (playbackState != ReplayState.REPLAYING) return
        if (replaysManager.isCurrentReplayPaused) {
            replaysManager.resumeVideoReplay()
            view?.playerOnPlay()
        } else {
            replaysManager.pauseVideoReplay()
            view?.playerOnPause()
        }
    }

    /**
     * Starts the replay of [bigPlay] on every camera, from the cache when it was played lately.
     */
    override fun onTapBigPlay(bigPlay: BigPlay) {
        // The start time is also the key that isReplayCached looks up.
        val startTime = bigPlay.timeOfDay
        // The duration is multiplied by 1000, e.g. 8 becomes 8000 ms.
        val loopDurationMillis = bigPlay.duration * 1000
        analyticsManager.sendEvent(AnalyticsEventName.SELECT_REPLAY, bigPlay.playId.toString())
        bigPlay.stats?.let {
            view?.setStatsDataToGameBanner(it)
            view?.showGameBannerScoreStats()
        }
        replaysManager.selectedBigPlayId = bigPlay.playId
        replaysManager.isReplayStateHandled = false
        if (replaysManager.isReplayCached(startTime)) {
            replaysManager.setupCachedReplay(startTime, loopDurationMillis)
        } else {
            // A new replay gets each channel's initTimeShift result for the start time, in
            // videosList order.
            replaysManager.setupNewReplay(startTime, videosList.map { it.initTimeShift(startTime) }, loopDurationMillis)
        }
    }

    override fun onTapMenu() {
        view?.openMenu()
    }

    override fun onTapClose() {
        view?.closeScreen()
    }

    override fun onChangeVisibility(isVisibleToUser: Boolean) {
        // Every channel is paused when the screen is hidden and resumed when it shows again.
        videosList.forEach { if (isVisibleToUser) it.resume() else it.pause() }
    }

    override fun onOrientationButtonClicked() {
        if (orientationManager.isPortraitCurrentOrientation()) orientationManager.switchToLandscape()
        else orientationManager.switchToPortrait()
    }

    override fun onClickVideo(selectedVideoChannel: VideoChannel) {
        // Tapping the current hero sends no event and changes nothing.
        if (selectedVideoChannel.isMainRendered) return
        analyticsManager.sendEvent(AnalyticsEventName.TAP_ON_CAMERA, selectedVideoChannel.channel.alias)
        switchHero(selectedVideoChannel)
    }

    private fun switchHero(selectedVideoChannel: VideoChannel) {
        // The old hero is muted so only the new hero can be heard.
        heroChannel()?.apply {
            isMainRendered = false
            muteAudio()
        }
        selectedVideoChannel.isMainRendered = true
        // The new hero is unmuted only if the user has not muted the hero.
        if (!isHeroMuted) selectedVideoChannel.unmuteAudio()
        displayVideos(videosList)
        // During a replay the bandwidth limit is applied again now that a different channel is the
        // hero.
        if (playbackState == ReplayState.REPLAYING) replaysManager.updateBandwidthLimit()
    }

    override fun onVideoSwiped(currentPosition: Int) {
        // A position past the end of the list, or one that is already the hero, is ignored.
        val swipedVideoChannel = videosList.getOrNull(currentPosition)?.takeUnless { it.isMainRendered } ?: return
        analyticsManager.sendEvent(AnalyticsEventName.HORIZONTAL_VIEW_SWIPE, swipedVideoChannel.channel.alias)
        switchHero(swipedVideoChannel)
    }

    override fun jumpToReplayProgress(percentage: Int) {
        // Multiplying before dividing keeps precision: 25 percent of a 60000 ms replay seeks to
        // 15000 ms.
        replaysManager.seekToPlaybackProgress(replaysManager.replayDuration * percentage / 100)
    }

    override fun onOrientationChanged(orientation: Int) {
        // Anything but landscape, including an undefined orientation, counts as portrait.
        val isPortrait = orientation != Configuration.ORIENTATION_LANDSCAPE
        videosList.forEach { it.onRotateScreen(isPortrait) }
        view?.updateUi(isPortrait)
        if (!isPortrait) {
            analyticsManager.sendEvent(AnalyticsEventName.VIEW_HORIZONTAL, userSettings.gameKey)
            view?.hideFullScreenToolTip()
            view?.showLandscapeSwipeToolTip()
        }
    }

    /**
     * In the background the replay stops, then the videos stop and are released and the cached
     * replays go, each after a delay; back in the foreground, stopped channels are joined again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // The list is captured so the delayed stop and release act on the channels present at stop
        // time, even if videosList is replaced meanwhile.
        val currentVideos = videosList
        // Disposing the earlier chain restarts the delays on every stop.
        backgroundDisposable.dispose()
        // Each switchMap step begins only when the previous one emits, so the stages run in order;
        // areVideosStopped is set between stopping and releasing, and this chain is not added with
        // addDisposable but disposed in onStart and detachView.
        backgroundDisposable = Observable.just(Unit)
            .switchMap(StopReplayAfterDelayMapper(this))
            .switchMap(StopVideosAfterDelayMapper(currentVideos))
            .doOnNext { areVideosStopped = true }
            .switchMap(ReleaseVideosAfterDelayMapper(currentVideos))
            .map { Unit }
            .switchMap(ClearReplaysAfterDelayMapper(this))
            .subscribe({}, { Timber.e(it) })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Returning before the chain has stopped the videos cancels it, and playback carries on
        // untouched.
        backgroundDisposable.dispose()
        if (areVideosStopped) {
            areVideosStopped = false
            // Stopped channels are released and the streams are joined again from scratch.
            channelExpressRepository.release()
            connectToStreams()
        }
    }
}
