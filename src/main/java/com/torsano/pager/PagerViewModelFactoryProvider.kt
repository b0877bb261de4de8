/*
 * On each call, creates a new StoryPagerViewModelFactory from the activity's navigation
 * controller, content view model, scope id and its lazily loaded pager adapter and playback mode.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerActivity

internal class PagerViewModelFactoryProvider(
  private val activity: StoryPagerActivity
) : Function0<StoryPagerViewModelFactory> {
  override fun invoke(): StoryPagerViewModelFactory {
    return StoryPagerViewModelFactory(
      activity.navigationController,
      activity.contentViewModel,
      activity.scopeId,
      activity.pagerAdapterLazy.value,
      activity.playbackModeLazy.value
    )
  }
}
