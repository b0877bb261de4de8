/*
 * Registers ClipsDisposer under the key Unit, so recomposition never restarts it and its cleanup
 * runs once, when this composable leaves.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.torsano.embeddedclips.EmbeddedClipsState

@Composable
internal fun ClipsDisposableEffect(state: EmbeddedClipsState) = DisposableEffect(Unit) {
    ClipsDisposer(state)
}
