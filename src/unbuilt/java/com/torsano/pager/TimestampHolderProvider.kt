/*
 * Fetches a TimestampHolder from the global component's provider on each call; the cast fails
 * unless ComponentHolder holds a StorytellerComponent.
 */
package com.torsano.pager

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.embeddedclips.TimestampHolder

object TimestampHolderProvider : Function0<TimestampHolder> {

    override fun invoke(): TimestampHolder {
        return (ComponentHolder.get() as StorytellerComponent).timestampHolderProvider.get()
    }
}
