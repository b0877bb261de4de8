/*
 * Runs as an onGloballyPositioned callback. After each layout it asks AccessibilityModifierHelper
 * whether the node is visible. It writes the answer both to the shared state and to the item's
 * focusable flag, so items judged not visible cannot take focus.
 */
package com.torsano.playerui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import com.torsano.activity.AccessibilityModifierHelper
import com.torsano.focus.ButtonFocusItem

internal class VisibilityTracker(
                    val context: Context,
                    val visibleState: MutableState<Boolean>,
                    val target: ButtonFocusItem,
                ) : (LayoutCoordinates) -> Unit {
                    override fun invoke(coords: LayoutCoordinates) {
                        val visible = AccessibilityModifierHelper.isVisible(coords, context)
                        visibleState.value = visible
                        target.focusable = visible
                    }
                }
