package com.torsano.playeractions2

import com.torsano.domain.entities.theme.builders.ThemeBuilder

/**
 * The like entry of the clip action bar: its icon (liked or not), the like count (negative
 * hides it) and what a press does.
 */
internal data class LikeActionItem(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    val count: Int,
    val isActive: Boolean,
    val action: () -> Unit,
) : BaseComponent(0) {
    fun onInteract() = action()
}
