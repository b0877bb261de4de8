package com.torsano.ui.compose.components.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * A square tile's chip for a live story: "LIVE"; in the live chip's unread colours while [isLive]
 * (the square tile passes its unread look there) and not [isMuted], its read colours otherwise.
 * Hidden when the theme hides chips.
 */
@Composable
fun LiveChip(modifier: Modifier = Modifier, theme: UiTheme.Theme, isLive: Boolean, isMuted: Boolean) {
    val chip = theme.tiles.circularTile.liveChip
    TileChip(
        modifier = modifier,
        theme = theme,
        text = "LIVE",
        background = if (isMuted || !isLive) chip.readBackgroundColor else chip.unreadBackgroundColor,
        textColor = if (isMuted || !isLive) chip.readTextColor else chip.unreadTextColor,
    )
}

/** A square tile's chip for an unread story that is not live: "NEW" in the live chip's unread colours. */
@Composable
fun UnreadChip(modifier: Modifier = Modifier, theme: UiTheme.Theme) {
    val chip = theme.tiles.circularTile.liveChip
    TileChip(modifier, theme, "NEW", chip.unreadBackgroundColor, chip.unreadTextColor)
}

@Composable
private fun TileChip(modifier: Modifier, theme: UiTheme.Theme, text: String, background: Int, textColor: Int) {
    if (!theme.tiles.chip.show) return
    Text(
        text = text,
        modifier = modifier
            .padding(8.dp)
            .background(Color(background), RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color(textColor),
        fontSize = 10.sp,
    )
}
