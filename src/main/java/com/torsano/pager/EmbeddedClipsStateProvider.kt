package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.embeddedclips.EmbeddedClipsState

/** The embedded clips state of the page's scope (the scope container's one EmbeddedClipsState). */
internal class EmbeddedClipsStateProvider(private val fragment: ClipDetailFragment) : () -> EmbeddedClipsState {
    override fun invoke(): EmbeddedClipsState =
        (fragment.collectionLazy as StorytellerComponentImpl).embeddedClipsStateProvider.get() as EmbeddedClipsState
}
