/*
 * Drives the portal video screen: attaching shows a loading state, creates an ExoPlayer and polls
 * the repository for portal assets at a bootstrap-supplied interval, then picks the asset to play
 * and passes the list to the view. Lifecycle callbacks pause and resume playback, using either the
 * start/stop pair or the resume/pause pair depending on isSupportedMultiWindow. Player listener
 * callbacks drive a 150 ms progress ticker, the duration text and a five-second restart countdown
 * after playback ends. Every Rx subscription goes through addDisposable, while the separate
 * Disposable fields let each timer be cancelled before a replacement starts.
 */
package co.ix.vzmve.screen.portal

import android.content.res.Configuration
import android.content.res.Resources

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import co.ix.vzmve.R
import co.ix.vzmve.analytics.AnalyticsEventName
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.extension.secondsToMillis
import co.ix.vzmve.extension.toTimestampString
import co.ix.vzmve.model.PortalAsset
import co.ix.vzmve.model.PortalVideo
import co.ix.vzmve.model.VideoType
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.repository.PortalRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.screen.base.BaseLoadablePresenter
import co.ix.vzmve.screen.base.LoadingViewState
import co.ix.vzmve.settings.VmcUserSettings

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

/**
 * Also receives player listener callbacks, because initializePlayer registers this presenter with
 * addListener and releasePlayer removes it.
 */
class PortalScreenPresenter @Inject constructor(
    private val mediaPlayer: MediaPlayer,
    private val portalRepository: PortalRepository,
    private val bootstrapProvider: BootstrapProvider,
    private val userSettings: VmcUserSettings,
    @Named("portal") private val lifecycle: Lifecycle,
    private val orientationManager: OrientationManager,
    private val analyticsManager: FlurryAnalyticsManager,
    private val resources: Resources
) : BaseLoadablePresenter<PortalScreenContract.View>(), PortalScreenContract.Presenter<PortalScreenContract.View>,
    LifecycleObserver {

    /**
     * Null until initializePlayer runs and again after releasePlayer; every use goes through a
     * safe call, so player actions after release do nothing.
     */
    var player: ExoPlayer? = null
    /**
     * Recomputed on each read, so the loading style follows the current isInVenue value.
     */
    private val loaderType: LoadingViewState
        get() = if (userSettings.isInVenue)
            LoadingViewState.INSTADIUM_LOADING
        else
            LoadingViewState.OUTOFSTADIUM_LOADING

    /**
     * Null or empty lets loadVideos start a polling subscription; a non-empty list makes it return
     * without subscribing again.
     */
    private var portalAssets: List<PortalAsset>? = null
    /**
     * Set by jumpToTrackProgress so that a pause reported during a seek does not stop the progress
     * ticker in onIsPlayingChanged.
     */
    private var isSeeking: Boolean = false
    /**
     * Volume saved when muting, restored when unmuting; null falls back to 0.5.
     */
    private var latestVolumeLevel: Float? = null
    private var isOnboardingBannerShown: Boolean = false
    /**
     * Starts already disposed, so the first dispose() on this field and the ones below is a
     * harmless no-op.
     */
    private var hidingOnboardingDisposable: Disposable = Disposables.disposed()
    private var restartingMsgDisposable: Disposable = Disposables.disposed()
    private var selectedPortalAsset: PortalAsset? = null
    private var progressDisposable: Disposable = Disposables.disposed()
    /**
     * Milliseconds left in the restart countdown; reset to 5000 when a countdown starts and
     * lowered by 1000 per tick.
     */
    private var timeToRestarting = TimeUnit.SECONDS.toMillis(5)
    private var previousOrientation: Int? = null

    override fun attachView(view: PortalScreenContract.View) {
        analyticsManager.sendEvent(AnalyticsEventName.INSIDER_VIEW, userSettings.gameKey)
        super.attachView(view)
        lifecycle.addObserver(this)
        setViewState(loaderType)
        // The orientation is applied through onConfigurationChange before being stored, so the
        // layout and the few-videos message match the device from the start.
        previousOrientation = view.getOrientation().also { onConfigurationChange(it) }

        view.run {
            showFewVideosMsg(false)
            updateProgress(0)
            updateDuration(null)
        }

        // The player is created before loading, because playVideo does nothing while player is
        // null.
        initializePlayer()
        loadVideos()
    }

    override fun detachView(view: PortalScreenContract.View) {
        super.detachView(view)
        // The player is not released here; that only happens in onDestroy.
        orientationManager.disableSwitchingOrientation()
        orientationManager.switchToPortrait()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // When isSupportedMultiWindow is true, playback follows start/stop so video keeps running
        // while visible but unfocused; otherwise it follows resume/pause.
        if (isSupportedMultiWindow()) {
            resumeVideo()
        }
        view?.playerOnPlay()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!isSupportedMultiWindow()) {
            resumeVideo()
        }
        view?.playerOnPlay()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        view?.playerOnPause()
        if (!isSupportedMultiWindow()) {
            pauseVideo()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        view?.playerOnPause()
        if (isSupportedMultiWindow()) {
            pauseVideo()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        releasePlayer()
        lifecycle.removeObserver(this)
    }

    override fun loadVideos() {
        // Guard that keeps a second poll from stacking on a running one while assets are loaded.
        if (this.portalAssets.isNullOrEmpty()) {
            // A missing game key or product becomes an empty string in both requests.
            val gameKey = userSettings.gameKey ?: ""
            val product = userSettings.product ?: ""
            setViewState(loaderType)
            // Re-fetches the assets periodically, at the interval given by the bootstrap
            val disposable = bootstrapProvider.getBootstrap(
                gameKey,
                product,
                userSettings.platform.queryParamName
            ).toObservable()
                .switchMap {
                    // The interval is in seconds; the fallback converts the millisecond constant
                    // to seconds. Observable.interval emits at 0, so the first fetch happens at
                    // once.
                    val interval = it.refreshIntervals.portalAssets
                        ?: TimeUnit.MILLISECONDS.toSeconds(DEFAULT_REFRESH_VIDEOS_INTERVAL_MILLIS)
                    Observable.interval(0, interval.toLong(), TimeUnit.SECONDS)
                }
                .switchMap {
                    // switchMap drops an in-flight fetch when the next tick arrives, so only the
                    // latest response reaches the view.
                    portalRepository.portalAssets(gameKey, product).toObservable()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ portalAssets ->
                    setViewState(LoadingViewState.NORMAL)
                    this@PortalScreenPresenter.portalAssets = portalAssets
                    // contains uses equals, so a refreshed list that still holds the selected
                    // asset keeps it playing without a restart; otherwise the first asset is
                    // played.
                    val isSelectedVideoPortalAsset =
                        selectedPortalAsset?.let {
                            portalAssets.contains(it)
                        } ?: false
                    (if (isSelectedVideoPortalAsset)
                        selectedPortalAsset
                    else
                        portalAssets.firstOrNull())
                        ?.let { portalAsset ->
                            view?.showSlateView(false)
                            updateFewVideoMessage(resources.configuration.orientation)
                            if (!isSelectedVideoPortalAsset)
                                playVideo(portalAsset)
                            updateVideoList()
                            // The onboarding banner is shown only once per presenter instance.
                            if (!isOnboardingBannerShown) showOnboardingBanner()
                        } ?: kotlin.run {
                        hideRestartingMsg()
                        pauseVideo()
                        showSlate(
                            resources.getString(R.string.portal_no_data_title),
                            resources.getString(R.string.portal_no_data_msg)
                        )
                        Timber.e("Couldn't get playbackUrl")
                    }
                }, {
                    // An error ends the stream, so polling stops; clearing portalAssets lets
                    // onRetry start a fresh poll.
                    Timber.e(it)
                    this@PortalScreenPresenter.portalAssets = null
                    hideRestartingMsg()
                    pauseVideo()
                    showSlate(
                        resources.getString(R.string.portal_no_data_title),
                        resources.getString(R.string.portal_no_data_msg)
                    )
                    setViewState(LoadingViewState.ERROR)
                })
            addDisposable(disposable)
        }
    }

    override fun onClickVideo(portalVideo: PortalVideo) {
        playVideo(portalVideo.portalAsset)
        // The list is rebuilt so that the selected flag moves to the clicked video.
        updateVideoList()
    }

    override fun initializePlayer() {
        // A player is created only when none exists, so repeated calls keep the same instance.
        player ?: run {
            player = mediaPlayer.getNewPlayerInstance()
            player?.let {
                view?.setPlayer(it)
            }
            player?.addListener(this)
        }
    }

    override fun releasePlayer() {
        player?.run {
            removeListener(this@PortalScreenPresenter)
            release()
        }
        player = null
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_READY) {
            // Once the player is ready, its real duration replaces the one taken from the asset in
            // playVideo.
            view?.updateDuration(player?.duration?.toTimestampString())
        }
        if (playbackState == Player.STATE_ENDED) {
            // When playback ends, a five-second countdown runs and then seeks to the start and
            // plays again, looping the video.
            scheduleUpdatingRestartingMsg {
                player?.run {
                    seekTo(0)
                    play()
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // A pause during a seek keeps the ticker running. Playing, or any change during a seek,
        // clears isSeeking, hides the restart overlay and restarts the ticker.
        if (!isPlaying && !isSeeking) {
            progressDisposable.dispose()
            view?.playerOnPause()
        } else {
            isSeeking = false
            view?.playerOnPlay()
            hideRestartingMsg()
            enableVideoProgressUpdating()
        }
    }

    override fun onPlaybackStateChange() {
        // Toggles playback; a missing player counts as paused, so resumeVideo is called.
        val isPlaying = player?.isPlaying ?: false
        if (isPlaying)
            pauseVideo()
        else
            resumeVideo()
    }

    override fun onPlayerError(error: PlaybackException) {
        Timber.e(error)
    }

    private fun showSlate(slateTitle: String, slateSubTitle: String? = null) {
        setViewState(LoadingViewState.NORMAL)
        // The slate forces portrait and locks switching until something re-enables it.
        orientationManager.switchToPortrait()
        orientationManager.disableSwitchingOrientation()
        view?.let {
            it.updateSlateText(slateTitle, slateSubTitle)
            it.showSlateView(true)
        }
    }

    private fun playVideo(portalAsset: PortalAsset) {
        player?.let { exoPlayer ->
            hideRestartingMsg()
            // The current video is paused before its source is swapped. Live assets show no
            // duration; for VOD, seconds are converted to millis before formatting.
            pauseVideo()
            selectedPortalAsset = portalAsset
            view?.updateDuration(
                if (portalAsset.isLive == true) {
                    null
                } else {
                    portalAsset.duration?.run {
                        secondsToMillis().toTimestampString()
                    }
                }
            )
            exoPlayer.setMediaSource(mediaPlayer.getMediaSource(portalAsset.playbackUrl))
            // With playWhenReady set, playback starts by itself once prepare finishes buffering.
            exoPlayer.playWhenReady = true
            exoPlayer.prepare()
            view?.run {
                setPlayer(exoPlayer)
                updatePlayerUi(if (portalAsset.isLive == true) VideoType.LIVE else VideoType.VOD)
                showPlayerControls()
            }
        }
    }

    private fun resumeVideo() {
        player?.play()
        view?.playerOnPlay()
        // Resuming restarts the progress ticker, because onIsPlayingChanged disposes it on pause.
        enableVideoProgressUpdating()
    }

    private fun pauseVideo() {
        player?.pause()
        view?.playerOnPause()
    }

    private fun updateVideoList() {
        view?.let { view ->
            val videos = portalAssets?.map {
                PortalVideo(
                    it,
                    it == selectedPortalAsset
                )
            } ?: emptyList()
            view.setVideos(videos)
        }
    }

    private fun showOnboardingBanner() {
        isOnboardingBannerShown = true
        view?.showOnboardingMsg(true)
        // Any pending hide timer is cancelled first, so the banner stays up for the full interval
        // after each call.
        hidingOnboardingDisposable.run {
            dispose()
        }
        val hidingOnboardingDisposable = Observable.timer(
            HIDING_ONBOARDING_INTERVAL_MILLIS,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ view?.showOnboardingMsg(false) }, { Timber.e(it) })
        // addDisposable covers cleanup, and the field lets the next call cancel this timer early.
        addDisposable(hidingOnboardingDisposable)
        this.hidingOnboardingDisposable = hidingOnboardingDisposable
    }

    override fun onClickClose() {
        orientationManager.switchToPortrait()
        view?.closeScreen()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        onConfigurationChange(configuration.orientation)
    }

    private fun onConfigurationChange(orientation: Int) {
        updateFewVideoMessage(orientation)
        // Any orientation other than landscape, including undefined, gets the portrait layout.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) view?.setPortraitUi()
        else view?.setLandscapeUi()
    }

    private fun updateFewVideoMessage(orientation: Int) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            // The few-videos message appears only in portrait with exactly one asset; a null list
            // gives false.
            view?.showFewVideosMsg(portalAssets?.size == 1)
        else
            view?.showFewVideosMsg(false)
    }

    override fun onClickOnboardingMsg() {
        view?.showOnboardingMsg(false)
    }

    override fun onRetry() {
        loadVideos()
    }

    override fun onOrientationButtonClicked() {
        if (orientationManager.isPortraitCurrentOrientation()) {
            orientationManager.switchToLandscape()
        } else {
            orientationManager.switchToPortrait()
        }
    }

    override fun onMutedStateChange() {
        val audioComponent = player?.audioComponent
        // isMuted treats volume 0 as muted. For example, at volume 0.8 muting saves 0.8 and sets
        // 0, and the next call restores 0.8.
        if (isMuted()) {
            audioComponent?.volume = latestVolumeLevel ?: 0.5f
            view?.setVolumeUnmuted()
        } else {
            latestVolumeLevel = audioComponent?.volume
            audioComponent?.volume = 0f
            view?.setVolumeMuted()
        }
    }

    override fun jumpToTrackProgress(percentage: Int) {
        player?.let { player ->
            isSeeking = true
            // The percentage is scaled by the current duration; for example, 25 on a 200000 ms
            // video seeks to 50000 ms.
            val newMSec = ((percentage / 100f) * player.duration).toLong()
            player.seekTo(newMSec)
        }
    }

    private fun enableVideoProgressUpdating() {
        progressDisposable.dispose()
        // The ticker polls the position every 150 ms, starting at once; the earlier ticker is
        // disposed so only one runs.
        val progressDisposable = Observable.interval(0, 150, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                val currentPosition = player?.currentPosition ?: 0L
                view?.updateProgressTimestamp(currentPosition.toTimestampString())
                player?.run {
                    val duration = duration
                    // The positive-duration check avoids dividing by zero or an unknown duration;
                    // for example, position 30000 of 120000 gives 25.
                    if (duration > 0) {
                        view?.updateProgress(
                            ((currentPosition.toFloat() / duration) * 100).toInt()
                        )
                    } else {
                        view?.updateProgress(0)
                    }
                }

            }, { Timber.e(it) })
        addDisposable(progressDisposable)
        this.progressDisposable = progressDisposable
    }

    private fun isMuted(): Boolean {
        // A missing player or audio component counts as muted.
        val currentVolume = player?.audioComponent?.volume ?: 0f
        return currentVolume == 0f
    }

    // Counts down once per second and calls the listener when the countdown reaches zero
    private fun scheduleUpdatingRestartingMsg(onHideRestartingMsgListener: () -> Unit) {
        restartingMsgDisposable.dispose()
        // Restarting the countdown always begins again from five seconds, and the overlay shows 5
        // straight away.
        timeToRestarting = TimeUnit.SECONDS.toMillis(5)
        showRestartingMsg()
        val updateTimeToRestartingDisposable =
            Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( {
                    // The first tick comes one second after start, so 5000 falls to 0 on the fifth
                    // tick. hideRestartingMsg then disposes this interval before the listener
                    // runs, so the value never goes negative.
                    timeToRestarting -= 1000L
                    showRestartingMsg()
                    if (timeToRestarting == 0L) {
                        hideRestartingMsg()
                        onHideRestartingMsgListener()
                    }
                }, {
                    // On error the overlay is hidden and the listener is never called.
                    view?.showRestartingOverlay(false)
                    Timber.e(it)
                })
        addDisposable(updateTimeToRestartingDisposable)
        restartingMsgDisposable = updateTimeToRestartingDisposable
    }

    private fun showRestartingMsg() {
        view?.run {
            this.setRestartingOverlayMsg(
                resources.getString(R.string.portal_restart_video_msg_format)
                    .format(TimeUnit.MILLISECONDS.toSeconds(timeToRestarting))
            )
        }
        view?.showRestartingOverlay(true)
    }

    private fun hideRestartingMsg() {
        // Disposing the countdown here means playback resuming before zero cancels the pending
        // restart.
        restartingMsgDisposable.dispose()
        view?.showRestartingOverlay(false)
    }
}
