/*
 * Modifier transform that attaches the visibility listener, which updates the visible state and
 * the item's focusability on each layout, and draws a 2 dp border that is white while the item is
 * focused and transparent otherwise.
 */
package com.torsano.playeractions

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.torsano.focus.ButtonFocusItem

internal class ConditionalBorderModifier(val context: Context, val isVisible: MutableState<Boolean>, private val action: ButtonFocusItem) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.onGloballyPositioned(
            VisibilityCoordinatesListener(
                context = context,
                action = action,
                isVisible = isVisible
            )
        ).border(
            width = 2.dp,
            color = if (action.focused.value) {
                Color.White
            } else Color.Transparent
        )
    }
}
