/*
 * Builds a modifier chain that tracks whether a button is visible and draws a focus border. The
 * position callback goes first, so VisibilityTracker updates the highlighted state and the item's
 * focusability on each layout pass.
 */
package com.torsano.playerui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.torsano.focus.ButtonFocusItem

internal class ConditionalBorderModifier(
            val context: Context,
            val highlighted: MutableState<Boolean>,
            val state: ButtonFocusItem,
        ) : (Modifier) -> Modifier {
    /**
     * The border colour is read from state.focused once, when this modifier is built: white if
     * focused, otherwise transparent.
     */
    override fun invoke(m: Modifier): Modifier {
        // first add the onGloballyPositioned callback
        return m.onGloballyPositioned(
            VisibilityTracker(
                context,
                highlighted,
                state
            )
        ).border(
            // then chain on the border: white while focused, transparent otherwise
            2.dp,
            if (state.focused.value) Color.White else Color.Transparent
        )
    }
}
