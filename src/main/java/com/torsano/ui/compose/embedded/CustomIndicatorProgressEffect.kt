/*
 * Writes 1f into the caller's shared MutableState each time run is called.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableState

class CustomIndicatorProgressEffect(
    private val progress: MutableState<Float>
) {
    fun run() {
        progress.value = 1f
    }
}
