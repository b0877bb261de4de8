/*
 * Zero-argument callback whose invoke returns immediately without any effect.
 */
package com.torsano.pager

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
