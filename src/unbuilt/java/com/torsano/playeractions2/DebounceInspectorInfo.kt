/*
 * Fills layout inspector data for a debounced click with a fixed name, an enabled flag and a 1000
 * ms interval; onClick is a fresh lambda that delegates to the follow item.
 */
package com.torsano.playeractions2

import androidx.compose.ui.platform.InspectorInfo

internal class DebounceInspectorInfo (
    private val clickHolder: FollowActionItem
) : (InspectorInfo) -> Unit
{

    override fun invoke(info: InspectorInfo) {
        with(info) {
            name = "debounceClickable"
            properties["enabled"] = true
            properties["debounceInterval"] = 1000L
            properties["onClick"] = { clickHolder.onClick() }
        }
    }

}
