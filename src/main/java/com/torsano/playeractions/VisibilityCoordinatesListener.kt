/*
 * On each layout position callback, checks whether the element is visible on screen and copies
 * that one result into both a Compose state and the focus item's focusable flag.
 */
package com.torsano.playeractions

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import com.torsano.activity.AccessibilityModifierHelper
import com.torsano.focus.ButtonFocusItem

internal class VisibilityCoordinatesListener(val context: Context, val isVisible: MutableState<Boolean>, val action: ButtonFocusItem) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val isViewVisible = AccessibilityModifierHelper.isVisible(coordinates, context)
        isVisible.value = isViewVisible
        // An element that is not visible is also marked not focusable, so the two values never
        // disagree after a callback.
        action.focusable = isViewVisible
    }
}
