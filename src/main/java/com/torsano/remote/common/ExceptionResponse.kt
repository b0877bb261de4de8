/*
 * Error result that wraps a thrown exception and exposes its localized message.
 */
package com.torsano.remote.common

internal data class ExceptionResponse(val exception: Exception) : ErrorResponse() {
    val message = exception.localizedMessage
    override fun toString(): String = "[d](message=$message)"
}
