/*
 * Implements the videos screen view. It binds the hero player, playback controls, header, camera
 * thumbnail grid, big-plays list and a swipe pager over the hero, and forwards taps and swipes to
 * the presenter. The presenter drives the screen back through the contract methods, which mostly
 * toggle visibility or hand data to the controls or the two adapters. bindViews needs the content
 * layout and both injected adapters, and it wires input listeners only if a presenter exists at
 * that moment. Views are looked up through contentLayoutRootView on each use. A main-looper
 * handler schedules the tooltip auto-hide, and onDestroyView cancels it and dismisses the
 * landscape popup.
 */
package co.ix.vzmve.screen.videos

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import co.ix.vzmve.R
import co.ix.vzmve.model.GameState
import co.ix.vzmve.model.Stat
import co.ix.vzmve.model.VideoChannel
import co.ix.vzmve.model.VideoPlaceHolder
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.screen.base.BaseFragment
import co.ix.vzmve.screen.base.LoadingViewState
import co.ix.vzmve.screen.main.MainScreenFragment
import co.ix.vzmve.screen.videos.bigplays.adapter.BigPlaysDiffUtilsDelegatesAdapter
import co.ix.vzmve.view.GameStateLayout
import co.ix.vzmve.view.PlaybackControlsLayout
import co.ix.vzmve.view.ScreenHeaderLayout
import co.ix.vzmve.view.SwipeLockableViewPager
import co.ix.vzmve.view.VideoPlayer
import co.ix.vzmve.view.VideosRetryLayout
import co.ix.vzmve.view.phenix.PhenixVideoPlayer
import com.brameren.pcast.Dimensions

/**
 * Passed to postDelayed by showAndAutoHideFullScreenToolTip, which restarts the countdown on each
 * call.
 */
private const val AUTO_HIDE_DELAY_MS = 5000L // 5 seconds

/**
 * The multi-view screen: the hero player with its controls, the thumbnails of the other cameras,
 * the big plays, the game state, and the retry, slate and tooltip overlays.
 */
abstract class BaseVideosFragment<T : VideosFragmentContract.Presenter> : BaseFragment<VideosFragmentContract.Presenter>(), VideosFragmentContract.View {

    lateinit var orientationManager: OrientationManager
    /**
     * Both adapters must be assigned before bindViews, which attaches them to their lists. Reading
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var videosAdapter: VideosAdapter
    lateinit var bigPlaysAdapter: BigPlaysDiffUtilsDelegatesAdapter

    /**
     * Created in bindViews and read by LandscapeTooltipLayoutListener. updateUi dismisses it
     * without an initialisation check, so updateUi must not run before bindViews.
     */
    lateinit var swipeLandscapeTooltip: PopupWindow
        private set

    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * A single instance, so that removeCallbacks can find and cancel the pending hide.
     */
    private val hideFullScreenTooltipRunnable = Runnable { hideFullScreenToolTip() }
    /**
     * The page count the hero pager reports. updateVideos sets it before notifyDataSetChanged so
     * the pager reads the new value.
     */
    private var heroPagesCount = 0

    override val contentLayout: Int get() = R.layout.fragment_videos

    /**
     * Each access runs findViewById, so these are valid only while the content view exists.
     */
    private val heroPlayer get() = contentLayoutRootView.findViewById<PhenixVideoPlayer>(R.id.videos_hero_player)
    private val controls get() = contentLayoutRootView.findViewById<PlaybackControlsLayout>(R.id.videos_hero_controls)
    private val header get() = contentLayoutRootView.findViewById<ScreenHeaderLayout>(R.id.videos_header)
    private val heroPager get() = contentLayoutRootView.findViewById<SwipeLockableViewPager>(R.id.videos_hero_pager)

    override fun bindViews() {
        val root = contentLayoutRootView
        swipeLandscapeTooltip = PopupWindow(layoutInflater.inflate(R.layout.part_landscape_tooltip, null),
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        root.findViewById<RecyclerView>(R.id.videos_thumbnails).apply {
            // The thumbnails use the span count that VideosAdapter defines.
            layoutManager = GridLayoutManager(context, VideosAdapter.GRID_SPAN_COUNT)
            adapter = videosAdapter
        }
        root.findViewById<RecyclerView>(R.id.videos_big_plays).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = bigPlaysAdapter
        }
        // One empty page per camera: in landscape a swipe on the hero switches the camera.
        heroPager.adapter = object : PagerAdapter() {
            override fun getCount() = heroPagesCount
            override fun isViewFromObject(view: View, page: Any) = view === page
            // Each page is an empty View added to the pager and used as its own page object, which
            // is why isViewFromObject compares identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = View(container.context).also(container::addView)
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
        }
        // Player and controls follow the view's lifecycle rather than the fragment's, so they stop
        // with the view.
        heroPlayer.setupLifecycle(requireActivity(), viewLifecycleOwner.lifecycle)
        controls.setupLifecycle(viewLifecycleOwner.lifecycle)
        // With no presenter at this point, none of the input listeners below are attached, and
        // nothing in this class attaches them later.
        presenter?.let { presenter ->
            header.enableRightButton(TapCloseAction(presenter))
            controls.setOnPlayPauseClickListener(presenter::onPlaybackStateChange)
            controls.setOnMuteUnmuteClickListener(presenter::onMutedStateChange)
            controls.setOnOrientationButtonClickListener(presenter::onOrientationButtonClicked)
            controls.setOnProgressChangedListener(presenter::jumpToReplayProgress)
            root.findViewById<View>(R.id.videos_live_button).setOnClickListener { presenter.returnToLiveStream() }
            root.findViewById<View>(R.id.videos_game_state).setOnClickListener { presenter.toggleGameBannerScoreVisibility() }
            heroPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // The position indexes the full channel list given to updateVideos, including the
                // main-rendered channel.
                override fun onPageSelected(position: Int) = presenter.onVideoSwiped(position)
            })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes on a Configuration orientation constant.
        presenter?.onOrientationChanged(newConfig.orientation)
    }

    override fun onDestroyView() {
        // Cancels a pending hide so it cannot touch views after they are gone. The popup check
        // covers a view destroyed before bindViews ran.
        uiHandler.removeCallbacks(hideFullScreenTooltipRunnable)
        if (::swipeLandscapeTooltip.isInitialized) swipeLandscapeTooltip.dismiss()
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        presenter?.onChangeVisibility(isVisibleToUser)
    }

    override fun setViewState(state: LoadingViewState) {
        // The loader shows for either loading state.
        show(R.id.videos_loader, state == LoadingViewState.INSTADIUM_LOADING || state == LoadingViewState.OUTOFSTADIUM_LOADING)
        // Every state except ERROR hides the retry layout. ERROR leaves it as it is, since
        // showRetryErrorMsg reveals it.
        if (state != LoadingViewState.ERROR) show(R.id.videos_retry, false)
    }

    override fun switchPlaybackState(isLive: Boolean, isHolomojiVisible: Boolean, isSwagRoomVisible: Boolean) {
        // The live button appears only while replaying, and big plays only while live.
        show(R.id.videos_live_button, !isLive)
        show(R.id.videos_big_plays, isLive)
    }

    override fun updatePlaceHolderVideos(videos: MutableList<VideoPlaceHolder>) = videosAdapter.setVideos(videos)

    override fun setVideoName(text: String) = setText(R.id.videos_hero_name, text)

    override fun updateUi(isPortrait: Boolean) {
        // Landscape hides the thumbnails and header and enables hero swipes. Portrait also closes
        // the swipe tooltip.
        if (isPortrait) controls.setUiPortrait() else controls.setUiLandscape()
        show(R.id.videos_thumbnails, isPortrait)
        show(R.id.videos_header, isPortrait)
        heroPager.swipeEnabled = !isPortrait
        if (isPortrait) swipeLandscapeTooltip.dismiss()
    }

    override fun enableHeroQualityLabel(isQualityLabelEnabled: Boolean) = show(R.id.videos_hero_quality_label, isQualityLabelEnabled)

    override fun setVideoQualityLabel(videoDimensions: Dimensions?) {
        val label = contentLayoutRootView.findViewById<TextView>(R.id.videos_hero_quality_label)
        // Queued through the label's post, so the text is set on the UI thread.
        label.post(VideoQualityLabelUpdate(label, videoDimensions))
    }

    override fun enableAudioControl() = controls.setVolumeUnmuted()

    override fun closeScreen() {
        (parentFragment as? MainScreenFragment)?.close()
    }

    override fun setLiveStateForPlaybackControls() = controls.setLiveStreamState()

    override fun setReplayingStateForPlaybackControls(durationLabel: String) {
        controls.setReplayingState()
        controls.updateDurationLabel(durationLabel)
    }

    override fun updateProgressHead(percentage: Int) = controls.setPlaybackProgress(percentage)

    override fun updateProgressTimestamp(time: String) = controls.updateProgressLabel(time)

    override fun hideBigPlays() = show(R.id.videos_big_plays, false)

    override fun showBigPlays() = show(R.id.videos_big_plays, true)

    override fun showRetryErrorMsg(errorMsg: String, onRetry: () -> Unit) {
        contentLayoutRootView.findViewById<VideosRetryLayout>(R.id.videos_retry).apply {
            visibility = View.VISIBLE
            setErrorMsg(errorMsg)
            // The layout hides itself before running onRetry, and each call replaces the previous
            // retry action.
            setOnRetryClickListener {
                visibility = View.GONE
                onRetry()
            }
        }
    }

    override fun playerOnPause() = controls.setPlaybackPaused()

    override fun playerOnPlay() = controls.setPlaybackResumed()

    override fun setVolumeMuted() = controls.setVolumeMuted()

    override fun setVolumeUnmuted() = controls.setVolumeUnmuted()

    override fun setBigPlays(bigPlays: List<Any>) = bigPlaysAdapter.updateItems(bigPlays)

    /**
     * The hero has its own player; the thumbnails show the other cameras.
     */
    override fun updateVideos(videoChannels: List<VideoChannel>) {
        // Channels [A, B(main), C] give thumbnails A and C, three hero pages, and current page 1.
        videosAdapter.setVideos(videoChannels.filter { !it.isMainRendered })
        heroPagesCount = videoChannels.size
        heroPager.adapter?.notifyDataSetChanged()
        // indexOfFirst gives -1 when no channel is main-rendered, and ViewPager clamps that to the
        // first page. A changed page also reaches onPageSelected, so the presenter can get
        // onVideoSwiped from here.
        heroPager.currentItem = videoChannels.indexOfFirst { it.isMainRendered }
    }

    override fun updateGameStateView(gameState: GameState, isGameClockEnabled: Boolean) {
        contentLayoutRootView.findViewById<GameStateLayout>(R.id.videos_game_state).updateGameState(gameState, isGameClockEnabled)
        controls.updateGameStateView(gameState, isGameClockEnabled)
    }

    override fun showGameBannerScoreStats() = controls.showGameBannerScoreStats()

    override fun showGameBannerScore() = controls.showGameBannerScore()

    override fun hideGameBanner() = controls.hideGameBanner()

    override fun toggleGameBannerScoreVisibility() = controls.toggleGameBannerScoreVisibility()

    override fun setStatsDataToGameBanner(stats: List<Stat>) = controls.setStatsDataToGameBanner(stats)

    override fun showMenuButton(isVisible: Boolean) {
        // Copied into a local so the null check holds for the call that follows.
        val presenter = presenter
        if (isVisible && presenter != null) header.enableLeftButton(TapMenuAction(presenter)) else header.disableLeftButton()
    }

    override fun openMenu() {
        (parentFragment as? MainScreenFragment)?.showMenu()
    }

    override fun openSwagRoomWebView(url: String) {
        (parentFragment as? MainScreenFragment)?.showWebView(url)
    }

    override fun showLandscapeSwipeToolTip() {
        // The tooltip is placed after the next layout pass, once the controls have a measured
        // width. The listener removes itself after the first pass.
        val observer = controls.viewTreeObserver
        observer.addOnGlobalLayoutListener(LandscapeTooltipLayoutListener(observer, controls, this,
            resources.getDimensionPixelSize(R.dimen.playback_cta_btn_size_landscape)))
    }

    override fun hideFullScreenToolTip() = show(R.id.videos_full_screen_tooltip, false)

    override fun showAndAutoHideFullScreenToolTip() {
        show(R.id.videos_full_screen_tooltip, true)
        // Removing the pending hide first means repeated calls restart the delay instead of
        // queueing several hides.
        uiHandler.removeCallbacks(hideFullScreenTooltipRunnable)
        uiHandler.postDelayed(hideFullScreenTooltipRunnable, AUTO_HIDE_DELAY_MS)
    }

    override fun updateSlateText(title: String, description: String?) {
        setText(R.id.videos_slate_title, title)
        // A null description clears the text.
        setText(R.id.videos_slate_description, description ?: "")
    }

    override fun showSlateView(isVisible: Boolean) = show(R.id.videos_slate, isVisible)

    /**
     * The hero player comes first, followed by the players the thumbnail adapter holds.
     */
    override fun getVideoPlayers(): List<VideoPlayer> = listOf<VideoPlayer>(heroPlayer) + videosAdapter.videoPlayersSet

    override fun getHeroVideoPlayer(): VideoPlayer = heroPlayer

    override fun togglePlayBackVisibility() = controls.toggleVisibility()

    override fun updateReplayErrorDialog() {
        Toast.makeText(requireContext(), R.string.vzmve_replay_error_message, Toast.LENGTH_SHORT).show()
    }

    private fun show(id: Int, visible: Boolean) {
        // GONE, not INVISIBLE, so hidden views take no layout space.
        contentLayoutRootView.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setText(id: Int, text: String) {
        contentLayoutRootView.findViewById<TextView>(id).text = text
    }
}
