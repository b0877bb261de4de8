/*
 * Returns the TimestampHolder from StorytellerComponent's provider, the same lookup as
 * TimestampHolderProvider; throws ClassCastException if the held component is another type.
 */
package com.torsano.pager

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.embeddedclips.TimestampHolder

object TimestampHolderSupplier : Function0<TimestampHolder> {
    override fun invoke(): TimestampHolder {
        return (ComponentHolder.get() as StorytellerComponent).timestampHolderProvider.get()
    }
}
