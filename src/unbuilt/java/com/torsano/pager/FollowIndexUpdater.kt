package com.torsano.pager

import com.torsano.embeddedclips.EmbeddedClipsState

internal class FollowIndexUpdater(private val owner: ClipPagerFragment) {
    suspend fun update(index: Int) {
        // The index is stored only when following is enabled; a missing clips fragment counts as
        // disabled.
        if (owner.getClipsFragment()?.isFollowingEnabled == true) {
            (owner.embeddedStateLazy.value as EmbeddedClipsState).count = index
        } else {
            // Only resolves the lazy state; the index is left unchanged
            val state = owner.embeddedStateLazy.value as EmbeddedClipsState
            state.javaClass
        }
    }
}
