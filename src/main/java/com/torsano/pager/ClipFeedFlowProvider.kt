package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.parcel.ClipFeed
import kotlinx.coroutines.flow.StateFlow

/** The clip feed of the view model's scope (the scope's clip source), which the share reads its clip count from. */
internal class ClipFeedFlowProvider(private val owner: ClipViewModel) : () -> StateFlow<ClipFeed> {
    override fun invoke(): StateFlow<ClipFeed> =
        (owner.shareDelegate.value as StorytellerComponentImpl).getDownloader().getSourceFlow()
}
