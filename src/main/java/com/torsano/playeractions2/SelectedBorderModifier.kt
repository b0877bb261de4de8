/*
 * A modifier transform that keeps a ButtonFocusItem's focusable flag matched to whether its
 * element is visible on screen. It also draws a 2 dp white border while the item is focused.
 */
package com.torsano.playeractions2

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.torsano.activity.AccessibilityModifierHelper
import com.torsano.focus.ButtonFocusItem

internal class SelectedBorderModifier(
    private val actionState: ButtonFocusItem,
    private val context: Context,
    private val visibleFlag: MutableState<Boolean>,
) : (Modifier) -> Modifier {
    /**
     * The border color is read from focused.value when invoke runs. A transparent border keeps the
     * same 2 dp width whether or not the item is focused.
     */
    override fun invoke(modifier: Modifier): Modifier =
        modifier
            .onGloballyPositioned { coords ->
                visibleFlag.value = AccessibilityModifierHelper.isVisible(coords, context)
                // Visibility is checked again on every global positioning callback, so an item
                // that stops being visible also stops being focusable.
                actionState.focusable = visibleFlag.value
            }
            .border(
                width = 2.dp,
                color = if (actionState.focused.value) Color.White else Color.Transparent,
            )
}
