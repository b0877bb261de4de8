/*
 * Builds the share action from the theme's share icon and the current count, then publishes it to
 * stateHolder, or publishes null when disabled or hidden.
 */
package com.torsano.playeractions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.pager.ClipViewModel

internal class ShareActionLoader(
    private val enabled: Boolean,
    private val theme: UiTheme.Theme,
    private val visibleState: State<Boolean>,
    private val countState: State<Int>,
    private val sharer: ClipViewModel,
    private val stateHolder: MutableState<ShareAction?>,
) {
    fun load() {
        stateHolder.value = if (enabled && visibleState.value) {
            // Each load creates a fresh ShareOnClick bound to sharer and reads the count only at
            // the time of the call.
            ShareAction(
                icon = theme.player.icons.share,
                shareCount = countState.value,
                onClick = ShareOnClick(sharer)
            )
        } else {
            null
        }
    }
}
