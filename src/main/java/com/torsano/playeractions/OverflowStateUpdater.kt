/*
 * Text layout callback that stores in a Compose state whether the laid-out text overflowed its
 * bounds, updated on every layout.
 */
package com.torsano.playeractions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class OverflowStateUpdater(val isOverflowing: MutableState<Boolean>) : (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        isOverflowing.value = textLayoutResult.hasVisualOverflow
    }
}
