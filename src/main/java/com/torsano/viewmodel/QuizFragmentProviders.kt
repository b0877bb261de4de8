package com.torsano.viewmodel

import com.torsano.activity.StorytellerBaseActivity
import com.torsano.ads.StoryNavigator
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.focus.KeyboardFocusManager
import com.torsano.common.PagerHost
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.ui.pager.StoryPagerViewModel

/** The graph's shared story player (QuizFragment.storyPlayerLazy). */
internal class StoryPlayerProvider(private val fragment: QuizFragment) : () -> StorytellerPlayerBase {
    override fun invoke(): StorytellerPlayerBase =
        (ComponentHolder.getComponent() as StorytellerComponent).playerPoolProvider.get() as StorytellerPlayerBase
}

/** The story pager activity's view model (QuizFragment.pagerLazy). */
internal class PagerProvider(private val fragment: QuizFragment) : () -> StoryPagerViewModel {
    override fun invoke(): StoryPagerViewModel =
        (fragment.requireActivity() as PagerHost).provideViewModel(StoryPagerViewModel::class.java)
}

/** The story pager's navigator, through the parent story fragment's view model (QuizFragment.storyNavigator). */
internal class StoryNavigatorProvider(private val fragment: QuizFragment) : () -> StoryNavigator {
    override fun invoke(): StoryNavigator = fragment.storyViewModelLazy.value.storyNavigator
}

/** Where the quiz page registers itself while resumed: the story navigator's listeners. */
internal class NavigationInterceptorProvider(private val fragment: QuizFragment) : () -> StoryNavigator {
    override fun invoke(): StoryNavigator = fragment.storyNavigator.value as StoryNavigator
}

/** The hosting activity's keyboard focus manager, null without a hardware keyboard (QuizLayoutController's shareListener). */
internal class QuizFocusManagerProvider(private val fragment: QuizFragment) : () -> KeyboardFocusManager? {
    override fun invoke(): KeyboardFocusManager? = (fragment.requireActivity() as? StorytellerBaseActivity)?.focusManager
}
