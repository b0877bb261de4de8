/*
 * On dispose, gets the search delegate from the global ComponentHolder component and resets it. It
 * casts both to their concrete types, and a cast that does not match throws. It then sets the
 * state's retryState flow to null.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.DisposableEffectResult

import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.list.StorytellerSearchDelegate

import kotlinx.coroutines.flow.update

internal class ClipsDisposer(private val state: EmbeddedClipsState) : DisposableEffectResult {
    override fun dispose() {
        ((ComponentHolder.component() as StorytellerComponent).searchDelegateProvider.get() as StorytellerSearchDelegate).reset()
        state.retryState.update { null }
    }
}
