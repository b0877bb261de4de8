package com.torsano.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.pager.StoryPageViewModel
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.polls.Poll
import com.torsano.polls.PollAnswer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The poll page's view model (EngagementFragment.pollViewModel): the page's poll, the user's vote in it
 * (kept in the story data model's poll state and saved in the user's status) and, once voted, each option's whole percent of the votes.
 */
internal class CountersHolder(
    dataSource: StorytellerDataSource,
    storyViewModel: StoryPageViewModel,
    storyId: String,
    pageId: String,
    scope: ScopeComponent,
    storytellerPlayer: StorytellerPlayerBase,
) : BasePageViewModel(dataSource, storytellerPlayer, scope, storyViewModel, storyId, pageId) {

    /** Set once the background image loaded or failed to (EngagementFragment's PollBackgroundLoaded / PollBackgroundLoadFailed). */
    override val loadingState = MutableStateFlow(false)

    val pollData: Poll = page.engagementData.poll.copy(onAdPage = page.isAd || story.isAd)

    val pollOptions: List<PollAnswer>
        get() = pollData.options

    /** The voted option's id, shared with the story data model's poll state of this page; null until a vote. */
    private val answerId: MutableStateFlow<String?> =
        storiesDataModel.pollStates[pageId]?.answerId ?: MutableStateFlow(pollData.selectedAnswer)

    /** The option voted since the options' counts were loaded, so not yet in them; null for none. */
    private val newVote = MutableStateFlow<Int?>(null)

    val isVoted: StateFlow<Boolean> = answerId.map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, answerId.value != null)

    /** Each option's whole percent of the votes, in option order, from the moment the user voted. */
    val pollPercents: Flow<List<Int>> = flow {
        val counts = IndexCountCollector(PollPercentCollector(this, this@CountersHolder), this@CountersHolder)
        isVoted.filter { it }.collect { counts.emit(newVote.value) }
    }

    /** Whether the options show: while this page is the story's current page. */
    val pollToFullScreen: StateFlow<Boolean>
        get() = storyPageFlow

    /** The id of the page whose video shows paused under the poll; null shows the poll's background image. */
    val pauseVideo = MutableStateFlow<String?>(null)

    /** Whether the page was left before a vote, so a screen reader hears the poll again on resume. */
    var pollInterrupted = false
        private set

    /** Records the user's vote for the option at [index], and saves it in the user's status. */
    fun vote(index: Int) {
        newVote.value = index
        answerId.value = pollOptions[index].id
        storiesDataModel.votePollUseCase.vote(pollOptions[index].id)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPollPaused() {
        pollInterrupted = !isVoted.value
    }
}
