/*
 * Holds one lazily built draw lambda, shared by all callers, that fills a fixed-color circle whose
 * diameter equals the larger side.
 */
package com.torsano.playeractions2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object DrawBehindCircle {
    val drawer: DrawScope.() -> Unit by lazy {
        {
            drawCircle(
                color = Color(0xB21A1A1A),
                radius = size.maxDimension / 2,
            )
        }
    }
}
