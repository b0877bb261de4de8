/*
 * Drives a story poll page. It reads the page's poll and its shared vote state from the repository
 * and derives per-option selection flags from that state. Content counts as shown when the
 * player's video completes for active polls; otherwise it counts as shown when results are showing
 * and the page is ready but the player is not. That content flag is combined with the base
 * readiness and the story's pause and long-press flags to start and stop a page timer. The timer's
 * progress feeds the story. Views and impressions go to a poll tracker, and clearing releases the
 * model from the preload service.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.DataSource
import com.torsano.data.PollData
import com.torsano.player.StorytellerPlayer
import com.torsano.poll.PollTracker
import com.torsano.preload.DefaultVideoPreloadService
import com.torsano.preload.StoryItemHolder
import com.torsano.preload.VideoPreloadService
import com.torsano.scope.PageScope
import com.torsano.timer.PageTimer
import com.torsano.tracking.PlaybackTracker
import com.torsano.ui.pager.StoryViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal open class PollViewModel(
    dataSource: DataSource,
    storyViewModel: StoryViewModel,
    storyId: String,
    pageId: String,
    scope: PageScope,
    private val playbackMode: String,
    private val storytellerPlayer: StorytellerPlayer,
    private val videoPreloadService: VideoPreloadService
) : BasePageViewModel(dataSource, storyViewModel, storyId, pageId, scope, storytellerPlayer), StoryItemHolder {

    private val pollTracker = PollTracker()

    private val poll = page.engagementData.poll
    private val options = poll.options
    /**
     * Falls back to PollData.empty() when the repository has no entry for this page, so every flow
     * below always has a state to map.
     */
    val pollState = (repository.polls[pageId] ?: PollData.empty()).state

    /**
     * Emits null when the poll has no options or nothing is voted; otherwise it emits the voted
     * option id.
     */
    private val pollUpdates = pollState
        .map { state -> state.takeIf { options.isNotEmpty() } }
        .map { state -> state?.votedOptionId }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Holds one flag per option, in option order, true only for the voted option; options a, b, c
     * with vote b give [false, true, false].
     */
    private val optionStates = pollUpdates
        .map { votedOptionId -> options.map { option -> option.id == votedOptionId } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val optionsState = optionStates
        .map { selections -> options.zip(selections) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Voting stays open only while no option id is recorded; it reads false until the first state
     * is mapped.
     */
    val canVote = pollState
        .map { state -> state.votedOptionId == null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val selectedOption = MutableStateFlow<Any?>(null)

    init {
        if (poll.isActive) {
            PlaybackTracker(analytics, storytellerPlayer, story, pageIndex, page, viewModelScope).start()

            viewModelScope.launch {
                // Suspends until the player first reports ready, then clears any selection.
                storytellerPlayer.isReady.first { it }
                selectedOption.value = null
            }
        }

        // Counts a view each time readiness emits true; null or false is ignored.
        readiness().onEach { isReady ->
            if (isReady == true) pollTracker.trackViewed(poll, dataSource)
        }.launchIn(viewModelScope)
    }

    private val answerState = MutableStateFlow(null as Boolean?)

    private val isSubmitting = MutableStateFlow(false)

    private val isShowingResults = MutableStateFlow(false)

    // Polls with media follow the player instead of the result animation
    private val content = if (poll.isActive) {
        storytellerPlayer.videoCompleted.map { it == true }
    } else {
        // The two flags are set further down: results show once a vote exists, and submitting
        // means the page is ready but the player is not.
        isShowingResults.combine(isSubmitting) { isShowingResults, isSubmitting ->
            isShowingResults == true && isSubmitting != false
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val contentReady = content.combine(readiness()) { content, isReady ->
        content && isReady == true
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Gates the timer: it runs only while content is ready and the story is neither paused nor
     * long-pressed.
     */
    private val shouldRun = combine(
        contentReady,
        storyViewModel.isPaused,
        storyViewModel.isLongPressing
    ) { contentReady, isPaused, isLongPressing ->
        contentReady && !isPaused && !isLongPressing
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    /**
     * Unlike shouldRun, this ignores long-press, so holding the page stops the timer without
     * stopping impressions.
     */
    private val isDisplayed = combine(
        contentReady,
        storyViewModel.isPaused,
        storyViewModel.isLongPressing
    ) { contentReady, isPaused, _ ->
        contentReady && !isPaused
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    init {
        // Drops the selection whenever the page leaves view.
        visibilityFlow().onEach { isVisible ->
            if (!isVisible) selectedOption.value = null
        }.launchIn(viewModelScope)

        if (poll.isActive) {
            page.playCardUri
        }
    }

    /**
     * Page duration is in seconds, so 5 becomes 5000 ms; when the timer finishes, the story is
     * told to move past this page.
     */
    private val timer = PageTimer(viewModelScope).apply {
        setDuration(page.duration * 1000L)
        setOnFinished { storyViewModel.onPageFinished(pageId) }
    }

    init {
        // Declared after the timer, because initializers and init blocks run in order and this
        // block needs the timer already built.
        shouldRun.onEach { shouldRun ->
            timer.setRunning(shouldRun)
        }.launchIn(viewModelScope)

        pollState.onEach { state ->
            isShowingResults.value = state.votedOptionId != null
        }.launchIn(viewModelScope)

        isDisplayed.onEach { isDisplayed ->
            if (isDisplayed) pollTracker.trackImpression(pageId)
        }.launchIn(viewModelScope)

        readiness().combine(storytellerPlayer.isReady) { isReady, playerReady ->
            isSubmitting.value = isReady == true && !playerReady
        }.launchIn(viewModelScope)

        progressState().onEach { progress ->
            storyViewModel.updateProgress(progress)
        }.launchIn(viewModelScope)
    }

    final override val contentState: StateFlow<Boolean>
        get() = content

    /**
     * The cast requires the injected service to be a DefaultVideoPreloadService; any other type
     * throws ClassCastException here.
     */
    final override fun onCleared() {
        super.onCleared()
        (videoPreloadService as DefaultVideoPreloadService).release(this)
    }

    internal companion object
}
