/*
 * Wraps EmptyContentScreenPreview in a class whose composable invoke calls it.
 */
package com.torsano.ui.compose.embedded

class EmptyContentScreenPreviewContent {
    @androidx.compose.runtime.Composable
    fun invoke() {
    EmptyContentScreenPreview()
}

}
