/*
 * Wraps a callback so that calling this object calls it with no arguments.
 */
package com.torsano.playeractions

internal class FunctionInvoker(private val clickCallback: () -> Unit): () -> Unit {
    override fun invoke() {
        clickCallback()
    }
}
