/*
 * Fetches a TimestampHolder from the global component holder on each call, and fails unless that
 * component is a StorytellerComponent.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentHolder
import com.torsano.embeddedclips.TimestampHolder

internal object TimestampHolderFetcher : () -> TimestampHolder {
    override fun invoke(): TimestampHolder = (StorytellerComponentHolder.getComponent() as StorytellerComponent).timestampHolderProvider.get()
}
