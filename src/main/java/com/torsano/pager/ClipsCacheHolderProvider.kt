/*
 * Gets the clips cache holder by casting the owner's lazily held component to its concrete
 * implementation and asking that provider.
 */
package com.torsano.pager

import com.torsano.clips2.ClipsCacheHolder
import com.torsano.di.StorytellerComponentImpl

internal class ClipsCacheHolderProvider(
  private val owner: ClipViewModel
) : Function0<ClipsCacheHolder> {
  override fun invoke(): ClipsCacheHolder {
    return (owner.shareDelegate.value as StorytellerComponentImpl).clipsCacheHolderProvider.get() as ClipsCacheHolder
  }
}
