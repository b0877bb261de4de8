/*
 * Error result for a failed HTTP response, whose text comes from the parent's errorMessage.
 */
package com.torsano.remote.common

import retrofit2.Response

internal data class NetworkFailureResponse(val response: Response<*>) : ErrorResponse() {
    override fun toString(): String = errorMessage(response)
}
