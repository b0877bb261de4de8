/*
 * Builds the like action from current state and writes it into resultState, or writes null when
 * the feature is disabled or not visible.
 */
package com.torsano.playeractions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.pager.ClipLikeViewModel

internal class LikeActionLoader(
    private val enabled: Boolean,
    private val drawable: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    private val visibleState: State<Boolean>,
    private val countState: State<Int>,
    private val likedState: State<Boolean>,
    private val source: ClipLikeViewModel,
    private val resultState: MutableState<LikeActionItem?>,
) {
    fun load() {
        resultState.value = if (enabled && visibleState.value) {
            // The count and liked flag are read once per load call, so the item reflects state
            // only as of the latest call.
            LikeActionItem(
                icon = drawable,
                count = countState.value,
                isActive = likedState.value,
                action = LikeToggleAction(source)
            )
        } else {
            null
        }
    }
}
