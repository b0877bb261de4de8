/*
 * Holds a shared no-argument lambda that does nothing when called.
 */
package com.torsano.ui.compose.embedded

internal val headerPreviewNoOp: () -> Unit = {}
