/*
 * Gets the tracker from the owner's component after casting it to StorytellerComponentImpl.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl

internal class TrackerLookup(private val owner: ClipsFragmentOwner) {
    fun invoke(): Any {
        return (owner.component as StorytellerComponentImpl).tracker.get()
    }
}
