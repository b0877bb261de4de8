package com.torsano.ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * A tile's click: the tile shrinks a little while pressed and springs back. A disabled tile
 * ([isButtonEnabled] false, e.g. a placeholder) takes no clicks. The press state is kept per
 * [profileImage], so a tile showing another story starts unpressed.
 */
fun Modifier.bounceClick(isButtonEnabled: Boolean, profileImage: Any?, onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember(profileImage) { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed && isButtonEnabled) 0.95f else 1f, label = "bounceClick")
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = isButtonEnabled,
        onClick = onClick,
    )
}
