package com.torsano.ui.compose.embedded

import androidx.compose.runtime.DisposableEffectResult
import com.torsano.clips.EmbeddedClipsController

/*
 * DisposableEffect <-> DisposableEffectResult
 */
internal class EmbeddedClipsDisposable(
    private val state: EmbeddedClipsController,
) : DisposableEffectResult {

    /**
     * Leaving the composition restores the For You page and clears any selected category.
     */
    override fun dispose() {
        // Resets the page type and the selected category when the effect leaves the composition
        state.pageTypeState.value = EmbeddedClipsPageType.ForYou()
        state.categoriesState.value = null
    }
}
