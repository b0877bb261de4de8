/*
 * Holds a private lambda that takes no arguments and does nothing.
 */
package com.torsano.ui.compose.embedded

private val ContentScreenNoOp = {}
