/*
 * Fetches the clip for the fragment's lazily held id from its clips controller.
 */
package com.torsano.pager

import com.torsano.ui.list.clips.StorytellerClipsController

class ClipLookupLambda(private val owner: ClipDetailFragment) : Function0<Any?> {
  override fun invoke(): Any? {
    return (owner.clipGestureLazy.value as StorytellerClipsController).getClip(owner.clipIdLazy.value, true)
  }
}
