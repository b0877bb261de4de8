/*
 * Plays one video at a time in an ExoPlayer view above a list of related media, and switches
 * between a fixed-height portrait layout and a full-screen landscape layout. onCreate copies the
 * intent extras into the view model, builds the player and the list, then registers observers.
 * Each new value of viewModel.video stops any audio, rebuilds the controller's player manager,
 * rebinds the on-screen controls and plays when autoplay is set. When a video ends, the first
 * media item flagged as up next becomes the current video, or the screen closes if there is none.
 * The lateinit fields are filled in the order onCreate calls its setup methods, so that order has
 * to stay.
 */
package com.vallavel.alliance.components.videoplayer.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.media.MediaDetailRecyclerAdapter
import com.vallavel.alliance.components.videoplayer.controllers.VideoDetails
import com.vallavel.alliance.components.videoplayer.controllers.VideoPlayerController
import com.vallavel.alliance.components.videoplayer.controllers.VideoPlayerManager
import com.vallavel.alliance.components.videoplayer.interfaces.VideoFinishedListener
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivityVideoDetailBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.analytics.MediaTracker
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.util.ShareHelper
import com.vallavel.alliance.sys.util.VideoAdUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import org.rekotlin.Action

/**
 * The unchecked-cast warning is suppressed for the whole class.
 */
@Suppress("UNCHECKED_CAST")
class VideoActivity : AppCompatActivity() {

    lateinit var binding: ActivityVideoDetailBinding
    lateinit var container: FrameLayout
    lateinit var playerView: PlayerView
    lateinit var dataSourceFactory: DataSource.Factory
    lateinit var trackSelector: DefaultTrackSelector
    /**
     * Built in setupPlayer and attached to playerView; the controller reaches it through the
     * VideoPlayerManager that wraps playerView.
     */
    lateinit var player: SimpleExoPlayer
    lateinit var playerController: VideoPlayerController
    lateinit var videoDetails: VideoDetails
    lateinit var viewModel: VideoDetailViewModel
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned only in setupUI, which runs after the first video value arrives, so swapScreenIcons
     * checks isInitialized before it touches this field.
     */
    lateinit var exoScreen: ImageButton
    /**
     * These views may be absent from the controller layout, because findViewById returns null for
     * a missing id, so every use goes through a safe call.
     */
    var exoPosition: TextView? = null
    var exoSlash: TextView? = null
    var exoDuration: TextView? = null
    var exoShare: View? = null
    /**
     * Read from the current persona on each onCreate; its on_share_deeplink setting decides
     * whether the share button is shown.
     */
    var mComponent: Component? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_detail)
        // The screen starts in the loading, non-empty state; the video observer clears isLoading
        // and sets isEmpty from the stream URL.
        binding.isLoading = true
        binding.isEmpty = false

        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The tracking name falls back to an empty string when the name extra is absent.
        MediaTracker.updateTrackingName(
            intent?.extras?.getString(
                "name"
            ) ?: ""
        )

        // Without extras, setupViewModels never runs and viewModel and playerController stay
        // unset.
        intent.extras?.let {
            setupViewModels(it)
        }
        mComponent = AppPersonaProvider.currentPersona.component("video_detail")
        setupPlayer()
        setupVideoList()
        setupVideoObservers()
        // Unspecified lets the system choose the orientation; the full-screen button overrides
        // this later.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    }

    private fun setupViewModels(videoBundle: Bundle) {
        // The video id defaults to "0" when the extra is missing.
        viewModel = VideoDetailViewModel().init(videoBundle.getString("video_id", "0"))
        videoBundle.getString("media_tag", null)?.let {
            viewModel.updateMediaTag(it)
        }
        // ViewModelProvider scopes the controller to this activity, so it is kept across
        // configuration changes.
        playerController = ViewModelProvider(this).get(VideoPlayerController::class.java)
        playerController.subscribeToPlayerState()
        playerController.registerVideoFinishedListener(object : VideoFinishedListener {
            override fun onVideoFinished() {
                // For example, results [header, Media A, Media B with isUpNext] reduce to [A, B];
                // B becomes current and the queue is rebuilt from [A, B]. If results is null,
                // nothing happens.
                viewModel.results.value?.let { results ->
                    viewModel.video.value?.isCurrentlyPlaying = false
                    val newResults = results.filterIsInstance<Media>()
                    val upNextVideo = newResults.firstOrNull { video ->
                        video.isUpNext
                    }
                    if (upNextVideo != null) {
                        // Setting the value triggers the video observer, which re-initialises the
                        // player for the new item.
                        viewModel.video.value = upNextVideo
                        viewModel.setupQueue(newResults)
                        recyclerView.adapter?.notifyDataSetChanged()
                    } else {
                        onBackPressed()
                    }
                }
            }

        })
    }

    override fun onBackPressed() {
        // Both calls are guarded because this can run without setupViewModels having run. It is
        // also the path taken when a video ends with nothing up next.
        if (::playerController.isInitialized) playerController.finish()
        if (::playerController.isInitialized) playerController.unsubscribeToState()
        finish()
    }

    /**
     * Every configuration change delivered here flips the controller's fullscreen state; the
     * layout and the icon then follow the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::playerController.isInitialized) playerController.toggleFullscreen()
        setOrientation()
        swapScreenIcons()

    }

    @Suppress("DEPRECATION")
    private fun setupVideoObservers() {
        // One VideoDetails instance serves every video, and the observer overwrites its fields on
        // each change.
        videoDetails = VideoDetails()
        viewModel.addInternalDataObserver(this)
        viewModel.video.observe(this, Observer { video ->
            if (AudioDetailController.getInstance().isPlaying()) {
                AudioDetailController.getInstance().finish()
            }
            videoDetails.url = video.mediaUrl
            videoDetails.adUrl =
                VideoAdUtils.getVastUrl(
                    this,
                    video.vastUrl
                )
            videoDetails.title = video.title
            videoDetails.isLive = video.isLive
            MediaTracker.init(TrackingContentType.video, video)

            // The previous manager is cleared before a new one is built around the same view, data
            // source factory and track selector. On the first video the manager may be null, and
            // the safe call skips it.
            playerController.manager?.clear()
            playerController.init(
                this, VideoPlayerManager(
                    playerView, videoDetails, dataSourceFactory, trackSelector
                ), videoDetails, videoDetails.adUrl
            )
            playerController.currentVideo = video

            // The subtitle view is visible only while live captions are on.
            playerController.liveCaptionsStatus.removeObservers(this)
            playerController.liveCaptionsStatus.observe(this, Observer { isOn ->
                playerView.subtitleView?.let { view ->
                    view.visibility = if (isOn) View.VISIBLE else View.GONE
                }
            })
            // Runs after init because setupUI reads the controller's isLive and captions state.
            setupUI()
            binding.isLoading = false
            // The empty state is shown when the stream URL is null or empty.
            binding.isEmpty = videoDetails.url.isNullOrEmpty()
            binding.details = videoDetails
            trackVideo(video)

            // autoPlay is not set in this observer, so it keeps whatever value VideoDetails holds.
            if (videoDetails.autoPlay) {
                playerController.play()
            }
        })

        viewModel.results.observe(this, Observer {
            (recyclerView.adapter as MediaDetailRecyclerAdapter).submitList(viewModel.results.value)
            recyclerView.adapter?.notifyDataSetChanged()
        })


        // Loading starts only after both observers are attached.
        viewModel.loadData()
    }

    private fun setupPlayer() {
        container = findViewById(R.id.player_root)
        playerView = container.findViewById(R.id.player_view)
        // FIT scales the whole frame inside the view, letterboxing where the aspect ratios differ.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        dataSourceFactory =
            DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, "AllianceVideoPlayer"))
                .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true)
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        // Adaptive selection lets the player switch between available bitrates of the stream.
        trackSelector = DefaultTrackSelector(this, trackSelectionFactory)

        // Rewind and fast-forward move 10000 ms, that is 10 seconds, per press.
        player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector)
            .setSeekBackIncrementMs(10000).setSeekForwardIncrementMs(10000).build()
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        playerView.player = player
    }


    private fun setupUI() {
        // The controls live inside playerView's controller layout. This method runs on every video
        // change, so their listeners are rebound each time.
        val exoPlay = playerView.findViewById<ImageButton>(R.id.exo_play)
        val exoPause = playerView.findViewById<ImageButton>(R.id.exo_pause)
        val exoLive = playerView.findViewById<TextView>(R.id.exo_live)
        exoShare = playerView.findViewById(R.id.exo_share)
        exoScreen = playerView.findViewById(R.id.exo_screen)
        exoPosition = playerView.findViewById(R.id.exo_position)
        exoSlash = playerView.findViewById(R.id.exo_slash)
        exoDuration = playerView.findViewById(R.id.exo_duration)
        exoPause.contentDescription = getString(R.string.pause)
        exoPlay.contentDescription = getString(R.string.play)
        swapScreenIcons()
        setupCaptions()

        // Play and pause swap their own visibility so that only one of the two buttons shows.
        exoPlay.setOnClickListener {
            playerController.resume()
            exoPlay.visibility = View.GONE
            exoPause.visibility = View.VISIBLE

        }

        exoPause.setOnClickListener {
            playerController.pause()
            exoPlay.visibility = View.VISIBLE
            exoPause.visibility = View.GONE
        }

        val video = viewModel.video.value
        val notEmpty = video != null && !video.url.isNullOrEmpty()
        // Share is shown only when the video has a URL and the component has a non-empty share
        // deeplink. Otherwise the listener is removed so that an earlier video's handler does not
        // stay attached.
        if (notEmpty && !mComponent?.getStringConfigurationOrNull("on_share_deeplink").isNullOrEmpty()) {
            exoShare?.visibility = View.VISIBLE
            exoShare?.setOnClickListener {
                ShareHelper.handleComponentShareItem(
                    this,
                    mComponent,
                    viewModel.video.value as IContent?,
                    AppPersonaProvider.appStoreRelease.component("media_share")?.trackingName
                )
            }
        }else{
            exoShare?.visibility = View.GONE
            exoShare?.setOnClickListener(null)
        }

        // Live streams show the live label and hide position, slash and duration.
        exoLive.visibility = if (playerController.isLive) View.VISIBLE else View.GONE
        exoPosition?.visibility = if (playerController.isLive) View.GONE else View.VISIBLE
        exoSlash?.visibility = if (playerController.isLive) View.GONE else View.VISIBLE
        exoDuration?.visibility = if (playerController.isLive) View.GONE else View.VISIBLE

        exoScreen.setOnClickListener {
            // The choice depends on the current orientation. Landscape unlocks rotation and
            // restores the system bars; portrait forces landscape and hides the bars in immersive
            // mode. The resulting rotation reaches onConfigurationChanged.
            val orientation = resources.configuration.orientation
            val decorView = window.decorView

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE

            }
        }

        // The controls hide after 3000 ms without interaction.
        playerView.controllerShowTimeoutMs = 3000
    }

    private fun setupCaptions() {
        //exo_cc
        val exoCC = playerView.findViewById<ImageButton>(R.id.exo_cc)
        // The icon first mirrors the controller's caption state; each click toggles it, then reads
        // the state again.
        if (playerController.showingCaptions()!!) {
            exoCC.setImageDrawable(getDrawable(R.drawable.ic_closed_caption_white))
            exoCC.contentDescription = getString(R.string.captions_enabled)
        } else {
            exoCC.setImageDrawable(getDrawable(R.drawable.ic_closed_caption_grey))
            exoCC.contentDescription = getString(R.string.captions_disabled)
        }

        exoCC.setOnClickListener {
            playerController.toggleCaptions()
            if (playerController.showingCaptions()!!) {
                exoCC.setImageDrawable(getDrawable(R.drawable.ic_closed_caption_white))
                exoCC.contentDescription = getString(R.string.captions_enabled)
            } else {
                exoCC.setImageDrawable(getDrawable(R.drawable.ic_closed_caption_grey))
                exoCC.contentDescription = getString(R.string.captions_disabled)
            }
        }
    }

    private fun swapScreenIcons() {
        // This can run from onConfigurationChanged before setupUI or setupViewModels has run.
        if (!::playerController.isInitialized || !::exoScreen.isInitialized) return
        // In fullscreen the icon shows the action that leaves it, and the other way round.
        if (playerController.isFullscreen) {
            exoScreen.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_action_return_from_full_screen
                )
            )
            exoScreen.contentDescription = getString(R.string.exit_full_screen)
        } else {
            exoScreen.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_action_full_screen
                )
            )
            exoScreen.contentDescription = getString(R.string.enter_full_screen)
        }
    }

    private fun setOrientation() {
        val orientation = resources.configuration.orientation
        val controllerView = playerView.findViewById<RelativeLayout>(R.id.exo_control_view)
        // Portrait shows the title and the list and fixes the player and controls at 211 dp; at
        // density 3.0 that is 633 px. Landscape hides both and lets the player fill the screen.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            binding.videoDetailTitle.visibility = View.VISIBLE
            binding.allianceListview.visibility = View.VISIBLE
            binding.playerRoot.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    211.toFloat(),
                    resources.displayMetrics
                ).toInt()
            )
            controllerView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    211.toFloat(),
                    resources.displayMetrics
                ).toInt()
            )
        } else {
            binding.videoDetailTitle.visibility = View.GONE
            binding.allianceListview.visibility = View.GONE
            binding.playerRoot.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            controllerView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun setupVideoList() {
        recyclerView = binding.allianceListview
        // The adapter receives the view model itself; the results observer later supplies its
        // list.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter =
            MediaDetailRecyclerAdapter(viewModel)
    }

    private fun trackVideo(video: Media) {
        // The viewed-content event is dispatched only when the name extra exists. It carries the
        // video's analytics id and title.
        intent.extras?.getString("name")?.let { name ->

            CoreModule.mainStore.dispatch(
                ContentViewedAnalyticsAction(
                    video.analyticsId,
                    name,
                    video.analyticsTitle,
                    TrackingContentType.video
                )
            )
        }
    }

}
