/*
 * Holds one shared lambda that does nothing when called.
 */
package com.torsano.ui.compose.embedded

internal val headerBackButtonNoOp: () -> Unit = {}
