/*
 * Holds a no-argument lambda; calling it has no effect and returns Unit.
 */
package com.torsano.ui.compose.embedded

internal val headerSearchIconNoOp: () -> Unit = {}
