/*
 * Builds the playback controls overlay for a video: play/pause, mute, fullscreen, a seekbar, time
 * labels, a game banner and a game-state panel, all inflated from one layout. Callers choose a
 * mode (live stream, live video, VOD or replay), and the mode sets visibility flags.
 * setPlaybackControlsDetailVisibility turns those flags into the id list of the
 * playback_controls_detail Group, which shows or hides the chosen controls together. The portrait
 * and landscape calls rebuild constraints on a cloned ConstraintSet. A main-thread Handler fades
 * the controls after a delay and an RxJava timer fades the banner, and onDestroy cancels both once
 * setupLifecycle has registered this view.
 */
package co.ix.vzmve.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import co.ix.vzmve.R
import co.ix.vzmve.model.GameState
import co.ix.vzmve.model.Stat
import com.pelvatix.extension.fadeOut
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * This is the wait between showing the controls and running hideControlsRunnable. Every call to
 * autoHideWithDelay starts the wait again from zero.
 */
private const val AUTO_HIDE_DELAY_MS = 5000L

class PlaybackControlsLayout : ConstraintLayout, LifecycleObserver {

    /**
     * These are getters, not cached fields, so every access runs findViewById again. They only
     * work after a constructor has inflated the layout.
     */
    private val hero_player_seekbar: SeekBar get() = findViewById(R.id.hero_player_seekbar)
    private val playback_control_play_pause: ImageView get() = findViewById(R.id.playback_control_play_pause)
    private val playback_control_mute_unmute_audio: ImageView get() = findViewById(R.id.playback_control_mute_unmute_audio)
    private val playback_control_full_screen: ImageView get() = findViewById(R.id.playback_control_full_screen)
    private val playback_start_time: TextView get() = findViewById(R.id.playback_start_time)
    private val playback_end_time: TextView get() = findViewById(R.id.playback_end_time)
    private val hero_overlay_label: TextView get() = findViewById(R.id.hero_overlay_label)

    /**
     * Kept so that setupLifecycle can detach this view from an earlier lifecycle and onDestroy can
     * detach it from the current one. It is null until setupLifecycle is called.
     */
    private var lifecycle: Lifecycle? = null

    /**
     * Set through the two setter methods and read by the seekbar listener built in initLayout.
     * While a callback is null, its event is dropped.
     */
    private var onProgressHeadStateChangedCallback: (() -> Unit)? = null
    private var onProgressChangedCallback: ((percentage: Int) -> Unit)? = null

    /**
     * Only setRequiredReferenceIDs reads these flags, to decide which views join the Group.
     * Changing them has no effect on screen until setPlaybackControlsDetailVisibility runs. The
     * mode methods set them, and registering a mute listener also sets the mute flag.
     */
    private var isPlayPauseVisible = false
    private var isMuteUnmuteAudioVisible = false
    private var isHeroPlayerSeekbarVisible = false
    private var isStartTimeVisible = false
    private var isEndTimeVisible = false

    /**
     * The portrait setup puts this drawable on the fullscreen button and the landscape setup puts
     * the exit drawable there.
     */
    private val iconFullscreenEnter by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_player_full_screen_enter)
    }

    private val iconFullscreenExit by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_player_full_screen_exit)
    }

    /**
     * Pixel sizes and margins are read once from dimension resources, on first use by the portrait
     * or landscape setup methods.
     */
    private val playbackControlSizePortrait by lazy {
        resources.getDimensionPixelSize(R.dimen.playback_cta_btn_size_portrait)
    }

    private val playbackControlSizeLandscape by lazy {
        resources.getDimensionPixelSize(R.dimen.playback_cta_btn_size_landscape)
    }

    private val overlayLabelMarginStartPortrait by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_overlay_label_margin_start_portrait)
    }

    private val overlayLabelMarginTopPortrait by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_overlay_label_margin_top_portrait)
    }

    private val overlayLabelMarginStartLandscape by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_overlay_label_margin_start_landscape)
    }

    private val overlayLabelMarginTopLandscape by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_overlay_label_margin_top_landscape)
    }

    private val controlMarginToParentHorizontalPortrait by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_controls_margin_to_parent_horizontal_portrait)
    }

    private val seekBarMarginHorizontalPortrait by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_seek_bar_margin_horizontal_portrait)
    }

    private val seekBarMarginHorizontalLandscape by lazy {
        resources.getDimensionPixelSize(R.dimen.playback_seekbar_margin_horizontal_landscape)
    }

    private val seekbarMarginVerticalPortrait by lazy {
        resources.getDimensionPixelSize(R.dimen.playback_seekbar_margin_vertical_portrait)
    }

    /**
     * Starts at 0 and is never assigned elsewhere in this class, so the landscape start and end
     * labels get a bottom margin of 0.
     */
    private var seekbarMarginVerticalLandscape = 0
    private val startTimeMarginToNearestIconLandscape by lazy {
        resources.getDimensionPixelSize(R.dimen.playback_start_time_margin_to_nearest_icon_landscape)
    }

    private val endTimeMarginToNearestIconLandscape by lazy {
        resources.getDimensionPixelSize(R.dimen.playback_end_time_margin_to_nearest_icon_landscape)
    }

    private val heroPlayerControlsMarginBottomLandscape by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_controls_margin_bottom_landscape)
    }

    private val heroPlayerControlsMarginBottomPortrait by lazy {
        resources.getDimensionPixelSize(R.dimen.hero_player_controls_margin_bottom_portrait)
    }

    /**
     * Bound to the main looper, so hideControlsRunnable always runs on the UI thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * These start as empty disposables, so onDestroy can dispose them before any timer has been
     * created.
     */
    private var timeIntervalDisposable = Disposables.empty()
    private var landscapeSwipeDisposable = Disposables.empty()

    /**
     * Holds the banner fade timer. toggleGameBannerScoreVisibility disposes it before starting a
     * new one, so at most one fade is pending.
     */
    private var hidingGameBannerScoreDisposable = Disposables.empty()

    private var isLandscapeSwipeTooltipEnabled = true

    /**
     * Holds the ids the playback_controls_detail Group currently references. setAllReferenceIDs
     * and setRequiredReferenceIDs replace it as a whole, and it starts with all six controls.
     */
    private var playbackReferenceIdsArray = intArrayOf(
        R.id.playback_control_play_pause,
        R.id.playback_control_mute_unmute_audio,
        R.id.playback_control_full_screen,
        R.id.hero_player_seekbar,
        R.id.playback_start_time,
        R.id.playback_end_time
    )

    /**
     * The Group is reset to all six controls before the fade, so the fade reaches every control
     * and not only those the current mode selected.
     */
    private val hideControlsRunnable = Runnable {
        setAllReferenceIDs()
        findViewById<Group>(R.id.playback_controls_detail).fadeOut()
    }

    /**
     * Every constructor inflates the layout before initLayout runs, because initLayout looks up
     * the seekbar.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.part_hero_playback_controls, this, true)
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.part_hero_playback_controls, this, true)
        initLayout()
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyle: Int
    ) : super(context, attrs, defStyle) {
        LayoutInflater.from(context)
            .inflate(R.layout.part_hero_playback_controls, this, true)
        initLayout()
    }

    /**
     * Removing this view from the previous lifecycle first means a second call leaves it observing
     * only the new one, not two lifecycles at once.
     */
    fun setupLifecycle(lifecycle: Lifecycle) {
        this.lifecycle?.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    /**
     * Cancels both kinds of timer and any pending auto-hide, so none of them touches views after
     * destroy. The disposables are not replaced, so a later toggle still creates a fresh timer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle?.removeObserver(this)

        timeIntervalDisposable.dispose()
        landscapeSwipeDisposable.dispose()
        hidingGameBannerScoreDisposable.dispose()
        uiHandler.removeCallbacks(hideControlsRunnable)
    }

    /**
     * Only the start and end of a drag are forwarded. Touching the thumb fires the head-state
     * callback once, and releasing it reports the final progress once; the steps in between, and
     * progress set from code, are ignored. For example, a drag from 20 to 65 reports 65 only.
     */
    fun initLayout() {
        hero_player_seekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onProgressHeadStateChangedCallback?.invoke()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null seekBar is reported as 0.
                onProgressChangedCallback?.invoke(seekBar?.progress ?: 0)
            }
        })
    }

    /**
     * Disposing first cancels a fade still pending from an earlier show, so hiding and re-showing
     * the banner within five seconds does not fade the new banner early.
     */
    fun toggleGameBannerScoreVisibility() {
        hidingGameBannerScoreDisposable.dispose()

        // If the banner is visible it is hidden at once. Otherwise the score is shown and then
        // faded 5000 ms later.
        if (findViewById<GameBannerLayout>(R.id.game_banner).visibility == VISIBLE) {
            findViewById<GameBannerLayout>(R.id.game_banner).visibility = GONE
        } else {

            showGameBannerScore()

            // observeOn(main) makes fadeOut run on the UI thread. Errors from the timer are only
            // logged.
            hidingGameBannerScoreDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    findViewById<GameBannerLayout>(R.id.game_banner).fadeOut()
                }, {
                    Timber.e(it)
                })
        }
    }

    /**
     * Shows the score form of the banner pinned to the bottom-start corner of this layout.
     */
    fun showGameBannerScore() {
        findViewById<GameBannerLayout>(R.id.game_banner).showGameScore()

        //connect banner bottom to parent bottom
        val constraintSet = ConstraintSet()
        // The clone copies every current constraint, so applyTo changes only the banner links
        // edited below.
        constraintSet.clone(this)
        // END is cleared so the banner keeps only its START link and aligns to the start edge
        // instead of centring between both sides.
        constraintSet.clear(R.id.game_banner, ConstraintSet.END)
        constraintSet.connect(R.id.game_banner, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.game_banner, ConstraintSet.START, id, ConstraintSet.START)
        constraintSet.applyTo(this)

        // The banner follows this layout's own visibility, so it stays GONE while the whole
        // overlay is hidden.
        findViewById<GameBannerLayout>(R.id.game_banner).visibility =
            if (visibility == VISIBLE) VISIBLE else GONE
    }

    /**
     * Shows the stats form of the banner, resting on top of the fullscreen button and linked to
     * both side edges of this layout.
     */
    fun showGameBannerScoreStats() {
        findViewById<GameBannerLayout>(R.id.game_banner).showGameScoreStats()

        //connect banner bottom to fullscreen button top
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(
            R.id.game_banner,
            ConstraintSet.BOTTOM,
            R.id.playback_control_full_screen,
            ConstraintSet.TOP
        )
        constraintSet.connect(R.id.game_banner, ConstraintSet.END, id, ConstraintSet.END)
        constraintSet.connect(R.id.game_banner, ConstraintSet.START, id, ConstraintSet.START)
        constraintSet.applyTo(this)

        findViewById<GameBannerLayout>(R.id.game_banner).visibility =
            if (visibility == VISIBLE) VISIBLE else GONE
    }

    fun hideGameBanner() {
        findViewById<GameBannerLayout>(R.id.game_banner).visibility = GONE
    }

    /**
     * Only hands the list to the banner and does not change the banner's visibility.
     */
    fun setStatsDataToGameBanner(stats: List<Stat>) {
        findViewById<GameBannerLayout>(R.id.game_banner).setStats(stats)
    }

    /**
     * Connect UI onPlayPauseClickListener
     */
    fun setOnPlayPauseClickListener(onPlayPauseListener: () -> Unit) {
        playback_control_play_pause.setOnClickListener { onPlayPauseListener() }
    }

    /**
     * Connect UI onMuteUnmuteClickListener
     */
    fun setOnMuteUnmuteClickListener(onMuteUnmuteClickListener: () -> Unit) {
        // Registering a listener also sets the mute flag, so the mute button joins the Group on
        // the next visibility update even in modes that leave the flag alone.
        playback_control_mute_unmute_audio.setOnClickListener {
            onMuteUnmuteClickListener()
        }
        isMuteUnmuteAudioVisible = true
    }

    /**
     * Set callback for video time line scrolling
     */
    fun setOnProgressHeadStateChangedCallback(callback: () -> Unit) {
        onProgressHeadStateChangedCallback = callback
    }

    /**
     * Connect UI onProgressChangedListener
     */
    fun setOnProgressChangedListener(listener: (percentage: Int) -> Unit) {
        onProgressChangedCallback = listener
    }

    /**
     * Connect UI ButtonType:Fullscreen
     */
    fun setOnOrientationButtonClickListener(orientationButtonClickListener: () -> Unit) {
        playback_control_full_screen.setOnClickListener {
            orientationButtonClickListener()
        }
    }

    /**
     * Update seekbar to progress.
     *
     * @param[percentage] in range [0-100]
     */
    fun setPlaybackProgress(percentage: Int) {
        // Each update here and in the setters below is posted to the view, so it runs on the UI
        // thread.
        hero_player_seekbar.post {
            hero_player_seekbar.progress = percentage
        }
    }

    fun setPlaybackResumed() {
        playback_control_play_pause.post {
            playback_control_play_pause.setImageResource(R.drawable.ic_player_pause)
        }
    }

    fun setPlaybackPaused() {
        playback_control_play_pause.post {
            playback_control_play_pause.setImageResource(R.drawable.ic_player_play)
        }
    }

    fun setVolumeMuted() {
        playback_control_mute_unmute_audio.post {
            playback_control_mute_unmute_audio.setImageResource(R.drawable.ic_player_volume_mute)
        }
    }

    fun setVolumeUnmuted() {
        playback_control_mute_unmute_audio.post {
            playback_control_mute_unmute_audio.setImageResource(R.drawable.ic_player_volume_hi)
        }
    }

    fun updateProgressLabel(label: String) {
        playback_start_time.post {
            playback_start_time.text = label
        }
    }

    fun updateDurationLabel(label: String) {
        playback_end_time.post {
            playback_end_time.text = label
        }
    }

    /**
     * Live stream: no seekbar, no time labels and no play/pause, and the whole detail Group is
     * hidden. The mute flag keeps its earlier value.
     */
    fun setLiveStreamState() {
        // Besides setting the progress flags, this forces the whole layout VISIBLE.
        toggleProgressVisibility(false)
        isPlayPauseVisible = false

        hero_overlay_label.visibility = GONE
        setPlaybackControlsDetailVisibility(false)
    }

    /**
     * Replay: shows the label, the progress views and play/pause, starts the five-second hide
     * timer and shows the pause icon.
     */
    fun setReplayingState() {
        toggleProgressVisibility(true)
        isPlayPauseVisible = true

        hero_overlay_label.visibility = VISIBLE
        setPlaybackControlsDetailVisibility(true)
        autoHideWithDelay()
        setPlaybackResumed()
    }

    /**
     * Every call first references all six views and sets them GONE. When isVisible is true it then
     * narrows the Group to the flagged views and shows only those. Views left out of the Group
     * keep the GONE from the first step. For example, in live video the seekbar and time labels
     * stay GONE while play/pause and fullscreen show.
     */
    internal fun setPlaybackControlsDetailVisibility(isVisible: Boolean) {
        setAllReferenceIDs()
        findViewById<Group>(R.id.playback_controls_detail).visibility = GONE
        if (isVisible) {
            setRequiredReferenceIDs()
            findViewById<Group>(R.id.playback_controls_detail).visibility = VISIBLE
        }
    }

    /**
     * VOD: unlike the other modes it also turns the mute flag on, and it starts no auto-hide
     * timer.
     */
    fun setVodState() {
        toggleProgressVisibility(true)
        isPlayPauseVisible = true
        isMuteUnmuteAudioVisible = true
        hero_overlay_label.visibility = GONE
        setPlaybackControlsDetailVisibility(true)
    }

    /**
     * Live video: play/pause and fullscreen with no progress views and no label. The mute flag
     * keeps its earlier value.
     */
    fun setLiveVideoState() {
        toggleProgressVisibility(false)
        isPlayPauseVisible = true

        hero_overlay_label.visibility = GONE
        setPlaybackControlsDetailVisibility(true)
    }

    /**
     * Sets all three progress flags to the same value.
     */
    private fun toggleProgressVisibility(isVisible: Boolean) {
        isHeroPlayerSeekbarVisible = isVisible
        isStartTimeVisible = isVisible
        isEndTimeVisible = isVisible
        visibility = View.VISIBLE
    }

    fun setLabelText(text: String) {
        hero_overlay_label.text = text
    }

    /**
     * Decides by the Group's current visibility. Only the showing branch restarts the auto-hide
     * timer.
     */
    fun toggleVisibility() {
        if (findViewById<Group>(R.id.playback_controls_detail).visibility == VISIBLE) {
            setPlaybackControlsDetailVisibility(false)
        } else {
            setPlaybackControlsDetailVisibility(true)
            autoHideWithDelay()
        }
    }

    /**
     * Removing the pending runnable first makes repeated calls restart the five-second countdown
     * instead of queuing several hides.
     */
    internal fun autoHideWithDelay() {
        uiHandler.removeCallbacks(hideControlsRunnable)
        uiHandler.postDelayed(hideControlsRunnable, AUTO_HIDE_DELAY_MS)
    }

    /**
     * Clears all padding, then applies the portrait constraints for the label, the fullscreen
     * button, the seekbar and the time labels in a single applyTo. Unlike setUiLandscape, it does
     * not show the controls or start the hide timer.
     */
    fun setUiPortrait() {
        setPadding(0, 0, 0, 0)
        ConstraintSet().also { constraintSet ->
            constraintSet.clone(this)
            setupOverlayLabelForPortrait(constraintSet)
            setupFullscreenButtonForPortrait(constraintSet)
            setupSeekbarForPortrait(constraintSet)
            setupStartTimeForPortrait(constraintSet)
            setupEndTimeForPortrait(constraintSet)
            constraintSet.applyTo(this)
        }
    }

    /**
     * Applies the landscape constraints, then shows the controls and starts the hide timer after
     * the next global layout, once the new positions are in place.
     */
    fun setUiLandscape() {
        ConstraintSet().also { constraintSet ->
            constraintSet.clone(this)
            setupOverlayLabelForLandscape(constraintSet)
            setupFullscreenButtonForLandscape(constraintSet)
            setupSeekbarForLandscape(constraintSet)
            setupStartTimeForLandscape(constraintSet)
            setupEndTimeForLandscape(constraintSet)
            constraintSet.applyTo(this)
        }

        // show the controls once the new layout has been applied
        val viewTreeObserver = findViewById<Group>(R.id.playback_controls_detail).viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // The listener removes itself first, so each call to setUiLandscape shows the
                // controls only once.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                setPlaybackControlsDetailVisibility(true)
                autoHideWithDelay()
            }
        })
    }

    fun disableLandscapeSwipeToolTip() {
        isLandscapeSwipeTooltipEnabled = false
    }

    private fun setupOverlayLabelForPortrait(constraintSet: ConstraintSet) {
        constraintSet.setMargin(
            R.id.hero_overlay_label,
            ConstraintSet.START,
            overlayLabelMarginStartPortrait
        )
        constraintSet.setMargin(
            R.id.hero_overlay_label,
            ConstraintSet.TOP,
            overlayLabelMarginTopPortrait
        )
    }

    private fun setupOverlayLabelForLandscape(constraintSet: ConstraintSet) {
        constraintSet.setMargin(
            R.id.hero_overlay_label,
            ConstraintSet.START,
            overlayLabelMarginStartLandscape
        )
        constraintSet.setMargin(
            R.id.hero_overlay_label,
            ConstraintSet.TOP,
            overlayLabelMarginTopLandscape
        )
    }

    /**
     * Portrait shows the enter-fullscreen icon, uses the portrait bottom margin and makes the
     * button a square of the portrait size.
     */
    private fun setupFullscreenButtonForPortrait(constraintSet: ConstraintSet) {
        playback_control_full_screen.setImageDrawable(iconFullscreenEnter)
        constraintSet.setMargin(
            R.id.playback_control_full_screen,
            ConstraintSet.BOTTOM,
            heroPlayerControlsMarginBottomPortrait
        )
        constraintSet.constrainWidth(
            R.id.playback_control_full_screen, playbackControlSizePortrait
        )
        constraintSet.constrainHeight(
            R.id.playback_control_full_screen, playbackControlSizePortrait
        )
    }

    private fun setupFullscreenButtonForLandscape(constraintSet: ConstraintSet) {
        playback_control_full_screen.setImageDrawable(iconFullscreenExit)
        constraintSet.setMargin(
            R.id.playback_control_full_screen,
            ConstraintSet.BOTTOM,
            heroPlayerControlsMarginBottomLandscape
        )
        constraintSet.constrainWidth(
            R.id.playback_control_full_screen, playbackControlSizeLandscape
        )
        constraintSet.constrainHeight(
            R.id.playback_control_full_screen, playbackControlSizeLandscape
        )
    }

    /**
     * Place seekbar on top of playback controls buttons
     */
    private fun setupSeekbarForPortrait(constraintSet: ConstraintSet) {
        // TOP is cleared so the seekbar is placed only by its bottom link. That puts it above the
        // button row, stretched between the parent's start and end edges.
        constraintSet.clear(R.id.hero_player_seekbar, ConstraintSet.TOP)
        constraintSet.connect(
            R.id.hero_player_seekbar,
            ConstraintSet.BOTTOM,
            R.id.playback_control_play_pause,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.hero_player_seekbar,
            ConstraintSet.END,
            id,
            ConstraintSet.END
        )
        constraintSet.connect(
            R.id.hero_player_seekbar,
            ConstraintSet.START,
            id,
            ConstraintSet.START
        )
        constraintSet.setMargin(
            R.id.hero_player_seekbar,
            ConstraintSet.BOTTOM,
            seekbarMarginVerticalPortrait
        )
        constraintSet.setMargin(
            R.id.hero_player_seekbar,
            ConstraintSet.START,
            seekBarMarginHorizontalPortrait
        )
        constraintSet.setMargin(
            R.id.hero_player_seekbar,
            ConstraintSet.END,
            seekBarMarginHorizontalPortrait
        )
    }

    /**
     * Place seekbar to the same line below buttons
     */
    private fun setupSeekbarForLandscape(constraintSet: ConstraintSet) {
        // Centres the seekbar vertically on play/pause and stretches it between the start and end
        // time labels, so it sits in the button row. Top and bottom margins are set to 0 so the
        // centring is exact.
        constraintSet.connect(
            R.id.hero_player_seekbar,
            ConstraintSet.TOP,
            R.id.playback_control_play_pause,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.hero_player_seekbar,
            ConstraintSet.BOTTOM,
            R.id.playback_control_play_pause,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            R.id.hero_player_seekbar,
            ConstraintSet.START,
            R.id.playback_start_time,
            ConstraintSet.END
        )
        constraintSet.connect(
            R.id.hero_player_seekbar,
            ConstraintSet.END,
            R.id.playback_end_time,
            ConstraintSet.START
        )
        constraintSet.setMargin(R.id.hero_player_seekbar, ConstraintSet.TOP, 0)
        constraintSet.setMargin(R.id.hero_player_seekbar, ConstraintSet.BOTTOM, 0)
        constraintSet.setMargin(
            R.id.hero_player_seekbar,
            ConstraintSet.START,
            seekBarMarginHorizontalLandscape
        )
        constraintSet.setMargin(
            R.id.hero_player_seekbar,
            ConstraintSet.END,
            seekBarMarginHorizontalLandscape
        )
    }

    /**
     * Portrait: the start label sits above the seekbar at the start edge. TOP is cleared so only
     * the bottom link places it, and the END margin is reset to 0.
     */
    private fun setupStartTimeForPortrait(constraintSet: ConstraintSet) {
        constraintSet.connect(
            R.id.playback_start_time,
            ConstraintSet.BOTTOM,
            R.id.hero_player_seekbar,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.playback_start_time,
            ConstraintSet.START,
            id,
            ConstraintSet.START
        )
        constraintSet.clear(R.id.playback_start_time, ConstraintSet.TOP)
        constraintSet.setMargin(
            R.id.playback_start_time,
            ConstraintSet.BOTTOM,
            seekbarMarginVerticalPortrait
        )
        constraintSet.setMargin(
            R.id.playback_start_time,
            ConstraintSet.START,
            controlMarginToParentHorizontalPortrait
        )
        constraintSet.setMargin(R.id.playback_start_time, ConstraintSet.END, 0)
    }

    /**
     * Landscape: the start label is centred on play/pause and placed after it. The row then reads
     * play/pause, start time, seekbar, end time and mute.
     */
    private fun setupStartTimeForLandscape(constraintSet: ConstraintSet) {
        constraintSet.connect(
            R.id.playback_start_time,
            ConstraintSet.TOP,
            R.id.playback_control_play_pause,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.playback_start_time,
            ConstraintSet.BOTTOM,
            R.id.playback_control_play_pause,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            R.id.playback_start_time,
            ConstraintSet.START,
            R.id.playback_control_play_pause,
            ConstraintSet.END
        )
        constraintSet.setMargin(
            R.id.playback_start_time,
            ConstraintSet.BOTTOM,
            seekbarMarginVerticalLandscape
        )
        constraintSet.setMargin(
            R.id.playback_start_time,
            ConstraintSet.START,
            startTimeMarginToNearestIconLandscape
        )
    }

    /**
     * Portrait: the end label sits above the seekbar at the end edge. TOP is cleared and the START
     * margin is reset to 0.
     */
    private fun setupEndTimeForPortrait(constraintSet: ConstraintSet) {
        constraintSet.connect(
            R.id.playback_end_time,
            ConstraintSet.BOTTOM,
            R.id.hero_player_seekbar,
            ConstraintSet.TOP
        )
        constraintSet.clear(R.id.playback_end_time, ConstraintSet.TOP)
        constraintSet.connect(
            R.id.playback_end_time,
            ConstraintSet.END,
            id,
            ConstraintSet.END
        )
        constraintSet.setMargin(
            R.id.playback_end_time,
            ConstraintSet.BOTTOM,
            seekbarMarginVerticalPortrait
        )
        constraintSet.setMargin(
            R.id.playback_end_time,
            ConstraintSet.END,
            controlMarginToParentHorizontalPortrait
        )
        constraintSet.setMargin(R.id.playback_end_time, ConstraintSet.START, 0)
    }

    /**
     * Landscape: the end label is centred on play/pause and placed just before the mute button.
     */
    private fun setupEndTimeForLandscape(constraintSet: ConstraintSet) {
        constraintSet.connect(
            R.id.playback_end_time,
            ConstraintSet.TOP,
            R.id.playback_control_play_pause,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.playback_end_time,
            ConstraintSet.BOTTOM,
            R.id.playback_control_play_pause,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            R.id.playback_end_time,
            ConstraintSet.END,
            R.id.playback_control_mute_unmute_audio,
            ConstraintSet.START
        )
        constraintSet.setMargin(
            R.id.playback_end_time,
            ConstraintSet.BOTTOM,
            seekbarMarginVerticalLandscape
        )
        constraintSet.setMargin(
            R.id.playback_end_time,
            ConstraintSet.END,
            endTimeMarginToNearestIconLandscape
        )
    }

    /**
     * Makes the Group reference all six controls, so a visibility change on the Group reaches each
     * of them. Building from an empty array yields the same six ids as a literal list.
     */
    internal fun setAllReferenceIDs() {
        playbackReferenceIdsArray = intArrayOf()
        playbackReferenceIdsArray = playbackReferenceIdsArray.toMutableList().apply {
            add(R.id.playback_control_play_pause)
            add(R.id.playback_control_mute_unmute_audio)
            add(R.id.playback_control_full_screen)
            add((R.id.hero_player_seekbar))
            add(R.id.playback_start_time)
            add(R.id.playback_end_time)
        }.toIntArray()
        findViewById<Group>(R.id.playback_controls_detail).referencedIds = playbackReferenceIdsArray
    }

    /**
     * Fullscreen is always referenced. Each other control joins only when its flag is true.
     */
    private fun setRequiredReferenceIDs() {
        playbackReferenceIdsArray = intArrayOf()
        playbackReferenceIdsArray = playbackReferenceIdsArray.toMutableList().apply {
            add(R.id.playback_control_full_screen)

            if (isPlayPauseVisible) {
                add(R.id.playback_control_play_pause)
            }

            if (isMuteUnmuteAudioVisible) {
                add(R.id.playback_control_mute_unmute_audio)
            }

            if (isHeroPlayerSeekbarVisible) {
                add((R.id.hero_player_seekbar))
            }

            if (isStartTimeVisible) {
                add((R.id.playback_start_time))
            }

            if (isEndTimeVisible) {
                add((R.id.playback_end_time))
            }
        }.toIntArray()
        findViewById<Group>(R.id.playback_controls_detail).referencedIds = playbackReferenceIdsArray
    }

    /**
     * Hands the game state and clock setting to the landscape game-state panel.
     */
    fun updateGameStateView(gameState: GameState, isGameClockEnabled: Boolean) {

        findViewById<GameStateLandscapeLayout>(R.id.screen_game_state_landscape_layout).updateGameState(gameState, isGameClockEnabled)

    }
}
