/*
 * Looks up the TimestampHolder on each call, reading it from the globally held component after
 * casting that component to StorytellerComponent.
 */
package com.torsano.pager

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.embeddedclips.TimestampHolder

object TimestampHolderLookup : () -> TimestampHolder {
    override fun invoke(): TimestampHolder =
        (ComponentHolder.getComponent() as StorytellerComponent).timestampProvider.get()
}
