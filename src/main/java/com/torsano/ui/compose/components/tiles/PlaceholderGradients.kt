package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.graphics.Color

/** Shades of a tile's image while it loads, on dark and on light lists. */
internal val placeholderImageDarkGradient = listOf(Color(0xFF3A3A3C), Color(0xFF2C2C2E))
internal val placeholderImageLightGradient = listOf(Color(0xFFE5E5EA), Color(0xFFD1D1D6))

/** Shades of a tile's title lines while the tile loads. */
internal val placeholderTitleDarkGradient = listOf(Color(0xFF48484A), Color(0xFF3A3A3C))
internal val placeholderTitleLightGradient = listOf(Color(0xFFD1D1D6), Color(0xFFE5E5EA))
