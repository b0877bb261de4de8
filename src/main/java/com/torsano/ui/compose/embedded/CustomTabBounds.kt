/*
 * Pairs a left offset with a width, both in density-independent pixels.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.ui.unit.Dp

internal data class CustomTabBounds(
    val left: Dp,
    val width: Dp
)
