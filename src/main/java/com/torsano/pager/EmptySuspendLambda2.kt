/*
 * A suspending callable that does nothing when invoked and returns Unit.
 */
package com.torsano.pager

internal class EmptySuspendLambda2 {
    suspend operator fun invoke() {
    }
}
