/*
 * A singleton supplier that fetches a TimestampHolder from the held component's provider on every
 * call; that component must be a StorytellerComponent.
 */
package com.torsano.pager

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.embeddedclips.TimestampHolder

internal object TimestampHolderLambda : () -> TimestampHolder {
    override fun invoke(): TimestampHolder {
        return (ComponentHolder.component() as StorytellerComponent).timestampHolderProvider.get()
    }
}
