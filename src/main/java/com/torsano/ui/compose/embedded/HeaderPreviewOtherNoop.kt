/*
 * Holds another lambda, separate from headerPreviewNoOp, that also does nothing.
 */
package com.torsano.ui.compose.embedded

internal val headerPreviewOtherNoOp: () -> Unit = {}
