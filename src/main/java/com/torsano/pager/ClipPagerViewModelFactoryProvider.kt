/*
 * On each call, builds a ClipPagerViewModelFactory from the owning fragment's factory, its lazily
 * loaded config, its parent clips fragment's tracker and its auto-play value.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment
import com.torsano.ui.pager.StorytellerClipsFragment

class ClipPagerViewModelFactoryProvider(
  private val owner: ClipPagerFragment
) : Function0<ClipPagerViewModelFactory> {
  override fun invoke(): ClipPagerViewModelFactory {
    val component = owner.viewModelFactory
    val config = owner.configLazy.value
    val parentFragment: Fragment? = owner.parentFragment
    return ClipPagerViewModelFactory(
        component,
        config,
        (parentFragment as StorytellerClipsFragment).tracker,
        owner.clipsAutoPlay.value
      )
  }
}
