/*
 * Resolves the ClipSharer by casting the view model's shareDelegate value to
 * StorytellerComponentImpl and asking its clipSharerProvider on every invoke.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.search.ClipSharer

internal class ClipSharerProvider(private val owner: ClipViewModel) : () -> ClipSharer {
    override fun invoke(): ClipSharer {
        return (owner.shareDelegate.value as StorytellerComponentImpl).clipSharerProvider.get() as ClipSharer
    }
}
