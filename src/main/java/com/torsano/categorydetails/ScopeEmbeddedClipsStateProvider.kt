/*
 * Supplies the embedded clips state on demand by resolving the fragment's delegates lazy, casting
 * it to ScopeId and asking it for its state.
 */
package com.torsano.categorydetails

import com.torsano.ads.ScopeId
import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

internal class ScopeEmbeddedClipsStateProvider(private val fragment: CategoryDetailsFragment) :
    Function0<EmbeddedClipsState> {
    override fun invoke(): EmbeddedClipsState {
        return (fragment.delegatesLazy.value as ScopeId).getEmbeddedClipsState()
    }
}
