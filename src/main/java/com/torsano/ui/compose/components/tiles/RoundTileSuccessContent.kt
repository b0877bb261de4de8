/*
 * Success-state content for Coil's SubcomposeAsyncImage that renders just the loaded image, with
 * no decoration around it.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

internal val roundTileSuccessContent: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit) = {
    SubcomposeAsyncImageContent()
}
