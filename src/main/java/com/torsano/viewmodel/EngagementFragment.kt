/*
 * Shows one poll page of a story. It inflates a poll view chosen from the poll data and keeps that
 * view in step with the poll view model's flows. It also shows either a background image or a page
 * video on the injected player. Fields are injected in the init block, so they are set before any
 * lifecycle callback runs. The view binding exists only between onCreateView and onDestroyView,
 * and the flow collectors run in the view's lifecycle scope, so they stop when the view is
 * destroyed. The value of pauseVideo decides what is shown: a page id puts that page's video on
 * the player, and null loads the still background.
 */
package com.torsano.viewmodel

import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.torsano.activity.DimensionUtils
import com.torsano.loading.ImageLoadListener
import com.torsano.loading.LoadingManager
import com.torsano.ads.ScopeContainerManager
import com.torsano.debug.DebugTools
import com.torsano.debug.DebugToolsImpl
import com.torsano.di.ComponentHolder as GlobalInjector
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.polls.PollType
import com.torsano.pager.AudioFocusController
import com.torsano.pager.AudioFocusReleaser
import com.torsano.pager.CloseDelegate
import com.torsano.pager.StoryPageViewModel
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.torsano.playerui.PlaybackOwner
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.playerui.findPlayerOwner
import com.torsano.poll.EngagementBinding
import com.torsano.poll.ImagePollBinding
import com.torsano.poll.ShortPollBinding
import com.torsano.poll.TextPollBinding
import com.torsano.pollview.ImagePollViewHolder
import com.torsano.pollview.PollUiController
import com.torsano.pollview.PollViewHolder
import com.torsano.pollview.PollViewParams
import com.torsano.pollview.ShortPollViewHolder
import com.torsano.pollview.TextPollViewHolder
import com.torsano.ui.pager.StoryPagerViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The constructor takes no arguments, as the framework requires when it recreates a fragment; all
 * inputs come from the lazy providers, which are given this fragment.
 */
internal class EngagementFragment(

) : Fragment() {

    init {
        (GlobalInjector.getComponent() as StorytellerComponent).inject(this)
    }

    private val storyTag by lazy(StoryTagProvider(this))

    internal val storyId: String by lazy(StoryIdArgument(this))

    private val pollIdentifier by lazy(PollIdentifierProvider(this))

    private val engagementViewModel by viewModels<StoryPageViewModel>()

    /** The parent story fragment's view model (PageStateCollector reads its current page). */
    internal val storyPagerViewModel2 by viewModels<StoryPageViewModel>(ownerProducer = ParentFragmentProvider(this))

    private val storyPagerViewModel: StoryPagerViewModel by CloseDelegate()

    private val storyIndex by lazy(StoryIndexProvider(this))

    private val dispatcherHolder by lazy(DispatcherProvider(this))

    val storyContext by lazy(PageScopeThemeProviderLookup(this))

    private val pageIndex by lazy(PageIndexProvider(this))

    /**
     * The view model's owner and factory come from the producers, so this fragment may share the
     * instance with whatever owner PollViewModelOwnerProducer returns.
     */
    val pollViewModel: CountersHolder by viewModels(
        ownerProducer = PollViewModelOwnerProducer(this),
        factoryProducer = PollViewModelFactoryProducer(this)
    )

    private val pollAnalytics by lazy(PollFocusManagerProvider(this))

    @Inject
    lateinit var engagementConfig: ScopeContainerManager

    @Inject
    lateinit var debugTools: DebugTools


    @Inject
    lateinit var storytellerPlayer: StorytellerPlayerBase

    @Inject
    lateinit var pollVoteHandler: PollVoteHandler


    @Inject
    lateinit var loadingManager: LoadingManager


    /**
     * Non-null only while the view exists; reading binding at any other time throws a
     * NullPointerException through the !! operator.
     */
    private var _binding: EngagementBinding? = null
    private val binding
        get() = _binding!!


    @Inject
    lateinit var storyAudioFocusManager: AudioFocusController


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched in the fragment's lifecycleScope, so the launcher is cancelled when the
        // fragment is destroyed; it is given RESUMED as its target state.
        lifecycleScope.launch {
            PageStateLifecycleLauncher(
                this@EngagementFragment,
                Lifecycle.State.RESUMED,
                this@EngagementFragment,
            ).run()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EngagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Must come before _binding is cleared, because binding throws once it is null.
        storytellerPlayer.attachView(binding.storytellerEngagementPlayerView)
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Audio focus is only handled when a video page id is set; with the still image there is
        // nothing playing.
        if (pollViewModel.pauseVideo.value != null) {
            val focusManager = storyAudioFocusManager
            // Only releases focus when a request is held and DimensionUtils allows it. The job is
            // stored in focusJob and launched in the focus manager's own scope, so it can finish
            // even after this fragment pauses.
            if (focusManager.focusRequest != null && DimensionUtils.canReleaseAudioFocus()) {
                focusManager.focusJob = focusManager.scope.launch {
                    AudioFocusReleaser(focusManager).invoke()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-announces the question for accessibility users when the poll was interrupted before a
        // vote.
        if (pollViewModel.pollInterrupted) {
            binding.root.announceForAccessibility("Poll: ${pollViewModel.pollData.question}, vote to see results")
        }
    }

    override fun onStart() {
        super.onStart()
        val player = storytellerPlayer
        val owner = findPlayerOwner()
        // Only rebinds when another owner currently holds the player, so returning to a page that
        // still owns it does not reload the video.
        if ((player as StorytellerPlayerImpl).ownerRef.get() != owner) {
            startPlayback(pollViewModel.pauseVideo.value)
        }
    }


    override fun onStop() {
        super.onStop()
        if (pollViewModel.pauseVideo.value != null) {
            binding.storytellerEngagementPlayerView.player?.currentPosition
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the fragment lifecycle, not the view lifecycle, so it also sees
        // events from before the view exists and after it is gone.
        lifecycle.addObserver(pollViewModel)
        onViewCreatedBlock(
            PollViewParams(
                binding.storytellerEngagementOverlayContainer,
                pollViewModel,
                storyContext,
                viewLifecycleOwner.lifecycleScope,
                (GlobalInjector.getComponent() as StorytellerComponent).inMemoryVoteServiceProvider.get(),
                pollAnalytics
            )
        )

    }

    /**
     * Picks a view holder, wires PollUiController to the view model's flows and then loads the
     * background image. It loads that image every time, whatever pauseVideo holds.
     */
    private fun onViewCreatedBlock(pollViewParams: PollViewParams) {
        val pollData = pollViewParams.pollViewModel.pollData

        // A poll with any option lacking an image is shown as a text poll
        val pollType = if (pollData.options.map { it.imageUrl.orEmpty() }.any { it.isEmpty() }) {
            PollType.TEXT
        } else {
            PollType.IMAGE
        }

        // An image poll always uses the image holder; isShort is only checked for text polls.
        val pollViewHolder: PollViewHolder = if (pollType == PollType.IMAGE) {
            ImagePollViewHolder(
                ImagePollBinding.inflate(pollViewParams.layoutInflater, pollViewParams.host, false)
            )
        } else if (pollData.isShort) {
            ShortPollViewHolder(
                ShortPollBinding.inflate(pollViewParams.layoutInflater, pollViewParams.host, false)
            )
        } else {
            TextPollViewHolder(
                TextPollBinding.inflate(pollViewParams.layoutInflater, pollViewParams.host, false)
            )
        }

        val pollUiController = PollUiController(
            pollViewParams.host,
            pollViewHolder,
            pollViewParams.pollViewModel,
            pollViewParams.themeHolder,
            pollViewParams.viewCoroutineScope,
            pollViewParams.inMemoryVoteService,
            pollViewParams.voteRepository
        )

        pollViewModel.pollPercents.onEach {
            pollUiController.setResultsWithoutAnimation(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        pollViewModel.pollToFullScreen.onEach {
            pollUiController.showOptions(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        pollViewModel.pauseVideo.onEach {
            startPlayback(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        PlayerStateFlow((storytellerPlayer as StorytellerPlayerImpl).playerStateFlow, this).onEach {
        }.launchIn(viewLifecycleOwner.lifecycleScope)


        val backgroundPollData = pollViewModel.pollData

        val story = pollViewModel.story

        // Ad polls use the story's play card instead of the poll's own background.
        val imageUrl = if (backgroundPollData.isAd()) {
            story.playCardUri
        } else {
            backgroundPollData.background
        }

        val listener = ImageLoadListener(PollBackgroundLoaded(this), PollBackgroundLoadFailed(this))

        binding.storytellerEngagementBackgroundImage.visibility = View.VISIBLE

        loadingManager.loadImage(binding.storytellerEngagementBackgroundImage, imageUrl, listener)

        lifecycleScope.launch {
            delay(500)
        }

    }

    /**
     * A null pageId shows the still background image. Otherwise the page's video is bound to this
     * fragment's player view, paused, and its volume is set from the audio focus and ringer state.
     */
    fun startPlayback(pageId: String?) {
        if (pageId == null) {
            val pollData = pollViewModel.pollData

            val story = pollViewModel.story

            val imageUrl = if (pollData.isAd()) {
                story.playCardUri
            } else {
                pollData.background
            }

            val listener = ImageLoadListener(PollBackgroundLoaded(this), PollBackgroundLoadFailed(this))

            binding.storytellerEngagementBackgroundImage.visibility = View.VISIBLE

            loadingManager.loadImage(binding.storytellerEngagementBackgroundImage, imageUrl, listener)
        } else {
            val playerView = binding.storytellerEngagementPlayerView
            // The isPlaying argument is false, so the video is only bound here and not started.
            storytellerPlayer.makeSurface(
                storyId,
                pageId,
                findPlayerOwner(),
                isPlaying = false,
                playerView
            )
            val focusManager = storyAudioFocusManager
            val player = (storytellerPlayer as StorytellerPlayerImpl).player
            // The second argument is false, so the player is not asked to manage audio focus
            // itself; storyAudioFocusManager does that.
            player?.setAudioAttributes(focusManager.audioAttributes, false)
            // Start muted while the ringer is silent or on vibrate, unless that is ignored
            player?.volume = if (!focusManager.focusGranted &&
                (focusManager.audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT ||
                    focusManager.audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE)
            ) 0.0f else 1.0f
            (debugTools as DebugToolsImpl).attachPlayer(playerView, (storytellerPlayer as StorytellerPlayerImpl).player)
        }

    }

    /** Gives the shared player to [owner] on [playerView] with the video of [pageId] loaded, started only if [isPlaying]. */
    private fun StorytellerPlayerBase.makeSurface(
        storyId: String,
        pageId: String,
        owner: PlaybackOwner,
        isPlaying: Boolean,
        playerView: PlayerView
    ) {
        // Returns without binding when either the story or the page cannot be found, so the view
        // keeps whatever it showed before.
        val page = pollViewModel.storiesDataModel.getStoryById(storyId)?.getPage(pageId) ?: return
        bind(pageId, page.uri, owner, false, playerView)
        // play is a suspend call, so it is launched in the fragment's lifecycleScope and cancelled
        // when the fragment is destroyed.
        if (isPlaying) lifecycleScope.launch { play(pageId, Player.REPEAT_MODE_OFF) }
    }

    companion object {

    }
}
