/*
 * Supplies a ClipsStatusHolder on demand by casting the client's component to
 * StorytellerComponentImpl and getting it from its provider.
 */
package com.torsano.pager

import com.torsano.clips2.ClipsStatusHolder
import com.torsano.di.StorytellerComponentImpl

internal class ClipsStatusHolderProvider(
    private val client: ClipLikeViewModel
) : () -> ClipsStatusHolder {
    override fun invoke(): ClipsStatusHolder {
        return (client.component as StorytellerComponentImpl).clipsStatusHolderProvider.get()
    }
}
