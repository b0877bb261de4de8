package com.torsano.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import coil.request.SuccessResult
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.pages.Page
import com.torsano.focus.KeyboardFocusManager
import com.torsano.pager.ScopeIdArgumentReader
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.playerui.findPlayerOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

/** The fragment's tag, as its pager adapter gave it (EngagementFragment.storyTag). */
internal class StoryTagProvider(private val fragment: Fragment) : () -> String {
    override fun invoke(): String = fragment.tag.orEmpty()
}

/** The poll page's id (ARG_PAGE_ID). */
internal class PollIdentifierProvider(private val fragment: Fragment) : () -> String {
    override fun invoke(): String = PageIdArgument(fragment).invoke()
}

/** The story's position in the pager, -1 if it isn't there. */
internal class StoryIndexProvider(private val fragment: EngagementFragment) : () -> Int {
    override fun invoke(): Int = fragment.pollViewModel.pageIndex
}

/** The page's position in its story. */
internal class PageIndexProvider(private val fragment: EngagementFragment) : () -> Int {
    override fun invoke(): Int = fragment.pollViewModel.story.pages.indexOf(fragment.pollViewModel.page)
}

/** The dispatcher the page's views are touched on. */
internal class DispatcherProvider(private val fragment: Fragment) : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = Dispatchers.Main
}

/** The poll view model lives in the poll page fragment's own store. */
internal class PollViewModelOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

/**
 * The poll view model's factory: the story scope's data source and container (opened by the parent
 * story fragment), the parent's story view model, the page's arguments and the graph's shared player
 * (PollVoteHandlerImpl's providers).
 */
internal class PollViewModelFactoryProducer(private val fragment: EngagementFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val scope = fragment.engagementConfig.existingContainerOf(ScopeIdArgumentReader(fragment).invoke())
                as StorytellerComponentImpl
            val providers = (fragment.pollVoteHandler as PollVoteHandlerImpl).providers
            return CountersHolder(
                scope.cache,
                fragment.storyPagerViewModel2,
                fragment.storyId,
                PageIdArgument(fragment).invoke(),
                scope,
                providers.playerProvider.get() as StorytellerPlayerBase,
            ) as T
        }
    }
}

/** The hosting activity's keyboard focus manager, null without a hardware keyboard (the poll options' focus). */
internal class PollFocusManagerProvider(private val fragment: Fragment) : () -> KeyboardFocusManager? {
    override fun invoke(): KeyboardFocusManager? = (fragment.requireActivity() as? StorytellerBaseActivity)?.focusManager
}

/** The background image loaded: the poll page is ready. */
internal class PollBackgroundLoaded(private val fragment: EngagementFragment) : (SuccessResult) -> Unit {
    override fun invoke(result: SuccessResult) {
        fragment.pollViewModel.loadingState.value = true
    }
}

/** The background image failed to load: the poll page still goes on, without it. */
internal class PollBackgroundLoadFailed(private val fragment: EngagementFragment) : (String?) -> Unit {
    override fun invoke(error: String?) {
        fragment.pollViewModel.loadingState.value = true
    }
}

/** The shared player's states while this page's owner holds the player. */
internal class PlayerStateFlow<T>(upstream: Flow<T>, fragment: EngagementFragment) : Flow<T> by upstream.filter({
    (fragment.storytellerPlayer as StorytellerPlayerImpl).ownerRef.get() == fragment.findPlayerOwner()
})

/** Each time the story comes to the poll page while it is resumed, its background (or paused video) is set up again. */
internal class PageStateHandler(private val fragment: EngagementFragment) : FlowCollector<Page> {
    override suspend fun emit(value: Page) {
        if (value.id == fragment.pollViewModel.page.id) fragment.startPlayback(fragment.pollViewModel.pauseVideo.value)
    }
}
