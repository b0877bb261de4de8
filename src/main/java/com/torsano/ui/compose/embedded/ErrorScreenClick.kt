/*
 * Wraps a no-argument callback in a class that forwards each invocation.
 */
package com.torsano.ui.compose.embedded

class ErrorScreenClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
