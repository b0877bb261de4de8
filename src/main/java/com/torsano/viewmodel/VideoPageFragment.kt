/*
 * Shows one video page of a story pager: a play card image is loaded first, and the shared player
 * is bound once the page view model emits a video URL. onViewCreated starts flow collectors on the
 * view lifecycle scope that hide the progress bar, play card and refresh button as duration,
 * progress and first-frame events arrive. Every URL goes through setTitle, which either falls back
 * to the play card or binds the player, sets its volume and seeks to playbackPosition. onStop
 * saves the stop timestamp and onStart rebinds when another owner holds the player, so playback
 * resumes where it stopped.
 */
package com.torsano.viewmodel

import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import coil.request.SuccessResult
import com.torsano.R
import com.torsano.debug.DebugTools
import com.torsano.debug.DebugToolsImpl
import com.torsano.di.StorytellerComponent
import com.torsano.di.ComponentHolder
import com.torsano.pager.AudioFocusController
import com.torsano.pager.AudioFocusReleaser
import com.torsano.pager.CloseDelegate
import com.torsano.pager.StoryPageViewModel
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.playerui.findPlayerOwner
import com.torsano.poll.FragmentVideoBinding
import com.torsano.settings.ThemeProvider
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.loading.ImageLoadListener
import com.torsano.loading.LoadingManager
import com.torsano.activity.ButtonViews
import com.torsano.util.isAppInBackground
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The page's video state lives in a VideoPageViewModel owned by the parent fragment; this class
 * keeps only the view binding and the resume position.
 */
internal class VideoPageFragment :
    Fragment() {

    @Inject
    internal lateinit var debugTools: DebugTools

    @Inject
    internal lateinit var storytellerPlayer: StorytellerPlayerBase

    @Inject
    internal lateinit var loadingManager: LoadingManager

    @Inject
    internal lateinit var storyAudioFocusManager: AudioFocusController

    /**
     * Injection runs from the constructor, so every lateinit dependency is set before onCreate;
     * the cast throws if ComponentHolder returns a component that is not a StorytellerComponent.
     */
    init {
        (ComponentHolder.getComponent() as StorytellerComponent).inject(this)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; code that can run later uses safe
     * calls on it, while the non-null assertions assume a live view.
     */
    private var binding: FragmentVideoBinding? = null
    private val sharedViewModel by viewModels<StoryPageViewModel>(
        ownerProducer = {
            requireParentFragment()
        })

    internal val storyPagerViewModel: StoryPagerViewModel by CloseDelegate()

    /**
     * Lazily read from the play card id and passed as the first argument of bind in setTitle.
     */
    private val pageUrl: String by lazy {
        durationSeconds.playCard.id
    }

    // Position to resume from when the video is bound again
    private var playbackPosition: Long = 0

    /**
     * Scoped to the parent fragment, so it outlives this fragment's view and keeps the play card
     * and the URL, duration and progress flows across view recreation.
     */
    val durationSeconds: VideoPageViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        },
        factoryProducer = {
            defaultViewModelProviderFactory
        })

    /**
     * Resolved once, on first use in onViewCreated, from the pager view model.
     */
    private val theme: ThemeProvider by lazy {
        storyPagerViewModel.themeProvider
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().isFinishing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoBinding.bind(
            inflater.inflate(
                R.layout.storyteller_fragment_video,
                container,
                false
            )
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        // The player view is passed to attachView while the binding still exists; clearing the
        // binding first would make the assertion throw.
        storytellerPlayer.attachView(binding!!.storytellerVideoPagePlayerView)
        super.onDestroyView()

        // Cancel any coroutines in this class.
        viewLifecycleOwner.lifecycleScope.cancel()

        binding = null
    }

    override fun onPause() {
        super.onPause()
        val audioFocusManager = storyAudioFocusManager
        // Give up audio focus once the app has left the foreground
        if (audioFocusManager.focusRequest != null && isAppInBackground()) {
            // Release runs on the focus manager's own scope, not a fragment scope, and its job is
            // stored on the manager.
            audioFocusManager.focusJob = audioFocusManager.scope.launch {
                AudioFocusReleaser(audioFocusManager).invoke()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume; a tap retries setTitle with the current URL, which shows the play
        // card again if that URL is still null.
        binding!!.storytellerStoryFragmentRefreshBtn.setOnClickListener {
            setTitle(durationSeconds.videoUrl.value)
        }
        storyAudioFocusManager.updateFocus()
    }

    override fun onStart() {
        super.onStart()
        val player = storytellerPlayer
        // This is the owner that setTitle passes to bind, so a mismatch with the player's ownerRef
        // means another page has taken the shared player.
        val fragment = findPlayerOwner()
        // Rebind the video when the player is currently owned by another page
        if ((player as StorytellerPlayerImpl).ownerRef.get() != fragment) {
            setTitle(durationSeconds.videoUrl.value)
        }
    }

    override fun onStop() {
        super.onStop()
        if (durationSeconds.videoUrl.value != null) { // ensure video player has been initialized
            // Restored by seekTo in setTitle; if the player stopped at 12000, the next bind seeks
            // to 12000.
            playbackPosition = (storytellerPlayer as StorytellerPlayerImpl).stopTimestamp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes this fragment's lifecycle and is added again on each view
        // creation.
        lifecycle.addObserver(durationSeconds)

        val callbacks = ImageLoadListener(
            success = ::onPlayCardLoadSuccess,
            error = ::onPlayCardLoadError
        )
        // The play card stays visible until videoProgress emits a non-null value.
        binding!!.storytellerVideoPagePlaycardImage.visibility = View.VISIBLE
        loadingManager.loadImage(
            binding!!.storytellerVideoPagePlaycardImage,
            durationSeconds.playCard.playCardUri,
            callbacks
        )

        // These collectors stop with the view lifecycle scope, and they use safe calls on the
        // binding.
        durationSeconds.videoDuration.filterNotNull().onEach {
            binding?.storytellerContentProgressBar?.visibility = View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        durationSeconds.videoProgress.filterNotNull().onEach {
            binding?.storytellerVideoPagePlaycardImage?.visibility = View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Each emission, including null, goes through setTitle, so a URL change either rebinds the
        // player or brings back the play card.
        durationSeconds.videoUrl.onEach { videoUrl ->
            setTitle(videoUrl)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        (storytellerPlayer as StorytellerPlayerImpl).firstFrameState
            .filter { isAdded }
            .onEach {
                // The isAdded filter drops first-frame events while the fragment is detached;
                // after the first frame the refresh button is hidden.
                binding?.storytellerStoryFragmentRefreshBtn?.visibility = View.GONE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Icon and tint are read from the active theme for the current context each time the view
        // is created.
        ButtonViews.setIcon(binding!!.storytellerStoryFragmentRefreshBtn, theme.activeTheme(requireContext()).player.icons.refresh)
        ButtonViews.setTint(binding!!.storytellerContentProgressBar, theme.activeTheme(requireContext()).colors.primary)
    }

    private fun setTitle(videoUrl: String?) {
        if (videoUrl == null) {
            // No video yet: start over and show the play card instead
            playbackPosition = 0L
            val callbacks = ImageLoadListener(
                success = ::onPlayCardLoadSuccess,
                error = ::onPlayCardLoadError
            )
            binding!!.storytellerVideoPagePlaycardImage.visibility = View.VISIBLE
            loadingManager.loadImage(
                binding!!.storytellerVideoPagePlaycardImage,
                durationSeconds.playCard.playCardUri,
                callbacks
            )
            return
        }
        // Audio attributes, volume and seek below read the player after this call, so bind must
        // come first; the player may still be null, which the safe calls handle.
        storytellerPlayer.bind(pageUrl, videoUrl, findPlayerOwner(), false, binding!!.storytellerVideoPagePlayerView)

        val audioFocusManager = storyAudioFocusManager
        val player = (storytellerPlayer as StorytellerPlayerImpl).player
        player?.setAudioAttributes(audioFocusManager.audioAttributes, false)
        if (player != null) {
            // Stay muted while the ringer is silent or on vibrate, unless sound was turned on
            val ringerMode = audioFocusManager.audioManager.ringerMode
            // For example, a ringer on vibrate with focus not granted gives 0.0, while a granted
            // focus or a normal ringer gives 1.0.
            player.volume = if (!audioFocusManager.focusGranted &&
                (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE)
            ) 0.0f else 1.0f
        }

        (storytellerPlayer as StorytellerPlayerImpl).player?.seekTo(playbackPosition)

        (debugTools as DebugToolsImpl).attachPlayer(
            binding!!.storytellerVideoPagePlayerView,
            (storytellerPlayer as StorytellerPlayerImpl).player
        )
    }

    /**
     * A loaded play card hides both the progress bar and the refresh button.
     */
    private fun onPlayCardLoadSuccess(result: SuccessResult) {
        binding?.storytellerContentProgressBar?.visibility = View.GONE
        binding?.storytellerStoryFragmentRefreshBtn?.visibility = View.GONE
    }

    /**
     * On failure the refresh button is shown, so the user can retry through the listener set in
     * onResume.
     */
    private fun onPlayCardLoadError(error: String?) {
        binding?.storytellerContentProgressBar?.visibility = View.GONE
        binding?.storytellerStoryFragmentRefreshBtn?.visibility = View.VISIBLE
    }

    companion object
}
