package com.torsano.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.ads.StoryData
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.pages.Page
import com.torsano.pager.ScopeIdArgumentReader
import com.torsano.playerui.PlaybackProgressLoop
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.remote.dtos.PageType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The video pages of one story share this view model (VideoPageFragment gets it from the parent story
 * fragment): it holds the story's video page to show, which is the play card, its video URL, and the shared
 * player's duration and progress once that page's first frame is drawn. It starts with the page of the first
 * fragment that observes it and then follows the story's current page whenever that is a video page.
 */
internal class VideoPageViewModel : ViewModel(), DefaultLifecycleObserver {
    var playCard: Page = Page.EMPTY
        private set
    val videoUrl = MutableStateFlow<String?>(null)
    val videoDuration = MutableStateFlow<Long?>(null)
    val videoProgress = MutableStateFlow<Float?>(null)
    private var pageJob: Job? = null
    private var progressJob: Job? = null

    override fun onCreate(owner: LifecycleOwner) {
        if (pageJob != null) return
        val fragment = owner as Fragment
        val component = ComponentHolder.component() as StorytellerComponent
        val scope = component.scopeContainerManagerProvider.get()
            .existingContainerOf(ScopeIdArgumentReader(fragment).invoke()) as StorytellerComponentImpl
        val dataModel = scope.cache.storiesDataModel
        val storyId = StoryIdArgument(fragment).invoke()
        val story = (dataModel.storiesData[storyId] ?: StoryData.EMPTY).story
        val player = component.playerPoolProvider.get() as StorytellerPlayerImpl
        show(story.getPage(PageIdArgument(fragment).invoke()) ?: Page.EMPTY, player)
        pageJob = dataModel.pageFlow.filterNotNull()
            .onEach { page -> if (page.storyId == storyId && page.type == PageType.VIDEO && page.id != playCard.id) show(page, player) }
            .launchIn(viewModelScope)
    }

    private fun show(page: Page, player: StorytellerPlayerImpl) {
        playCard = page
        videoDuration.value = null
        videoProgress.value = null
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            player.firstFrameState.first { it == page.id }
            videoDuration.value = player.durationSeconds
            PlaybackProgressLoop(this, 100L, player) { videoProgress.value = it }.run()
        }
        videoUrl.value = page.uri
    }
}
