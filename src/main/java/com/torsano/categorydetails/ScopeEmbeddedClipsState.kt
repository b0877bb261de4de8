package com.torsano.categorydetails

import com.torsano.ads.ScopeId
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.embeddedclips.EmbeddedClipsState

/** The embedded clips state of this scope: its container's one EmbeddedClipsState (embeddedClipsStateProvider). */
internal fun ScopeId.getEmbeddedClipsState(): EmbeddedClipsState =
    ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
        .existingContainerOf(this) as StorytellerComponentImpl).embeddedClipsStateProvider.get() as EmbeddedClipsState
