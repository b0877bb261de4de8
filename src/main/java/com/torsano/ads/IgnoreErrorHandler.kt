package com.torsano.ads

import com.torsano.domain.entities.Error

/**
 * Error callback that ignores the error.
 */
internal object IgnoreErrorHandler : (Error) -> Unit {
    /**
     * Errors passed here are dropped without logging or rethrowing.
     */
    override fun invoke(error: Error) {
    }
}
