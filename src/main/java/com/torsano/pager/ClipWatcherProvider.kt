/*
 * Supplies a ClipWatcher from the owner's shared scope component, which must be a
 * StorytellerComponentImpl or the cast throws.
 */
package com.torsano.pager

import com.torsano.clips2.ClipWatcher
import com.torsano.di.StorytellerComponentImpl
import com.torsano.config.ScopeComponent

internal class ClipWatcherProvider(private val owner: ClipViewModel) : Function0<ClipWatcher> {
    override fun invoke(): ClipWatcher {
        val vm: ScopeComponent = owner.shareDelegate.value
        val vmp = vm as StorytellerComponentImpl
        return vmp.clipWatcherProvider.get() as ClipWatcher
    }
}
