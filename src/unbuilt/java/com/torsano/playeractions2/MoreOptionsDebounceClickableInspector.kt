package com.torsano.playeractions2

import androidx.compose.ui.platform.InspectorInfo

/**
 * Inspector metadata for a debounceClickable with a 1000 ms interval, bound to a MoreOptionsActionItem.
 */
internal class MoreOptionsDebounceClickableInspector(val owner: MoreOptionsActionItem) : Function1<InspectorInfo, Unit> {
    override fun invoke(p1: InspectorInfo) {
        p1.name = "debounceClickable"
        p1.properties.set("enabled", true)
        p1.properties.set("debounceInterval", 1000L)
        p1.properties.set("onClick", { owner.onTertiary() })
    }
}
