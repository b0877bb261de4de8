/*
 * A singleton error callback that discards every Error it receives.
 */
package com.torsano.ads

import com.torsano.domain.entities.Error

internal object IgnoreErrorHandler2 : Function1<Error, Unit> {
    override fun invoke(error: Error) {
        // ignore
    }
}
