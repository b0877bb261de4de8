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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A video page's state (VideoPageFragment): its page, which is the play card, the video URL to bind, and the
 * shared player's duration and progress once the page's first frame is drawn. The page is read from the
 * arguments of the fragment that starts observing it.
 */
internal class VideoPageViewModel : ViewModel(), DefaultLifecycleObserver {
    var playCard: Page = Page.EMPTY
        private set
    val videoUrl = MutableStateFlow<String?>(null)
    val videoDuration = MutableStateFlow<Long?>(null)
    val videoProgress = MutableStateFlow<Float?>(null)
    private var progressJob: Job? = null

    override fun onCreate(owner: LifecycleOwner) {
        val fragment = owner as Fragment
        val component = ComponentHolder.component() as StorytellerComponent
        val scope = component.dataSourceManagerProvider.get()
            .existingContainerOf(ScopeIdArgumentReader(fragment).invoke()) as StorytellerComponentImpl
        val story = (scope.cache.storiesDataModel.storiesData[StoryIdArgument(fragment).invoke()] ?: StoryData.EMPTY).story
        playCard = story.getPage(PageIdArgument(fragment).invoke()) ?: Page.EMPTY
        val player = component.playerPoolProvider.get() as StorytellerPlayerImpl
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            player.firstFrameState.first { it == playCard.id }
            videoDuration.value = player.durationSeconds
            PlaybackProgressLoop(this, 100L, player) { videoProgress.value = it }.run()
        }
        videoUrl.value = playCard.uri
    }
}
