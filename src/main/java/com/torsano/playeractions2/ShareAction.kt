/*
 * Data for a share button: its drawable, share count and click callback.
 */
package com.torsano.playeractions2

import com.torsano.domain.entities.theme.builders.ThemeBuilder

data class ShareAction(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    val shareCount: Int,
    val onClick: () -> Unit
) : BaseComponent(0)
