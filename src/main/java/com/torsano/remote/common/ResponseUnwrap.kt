/*
 * Turns an ApiResponse into its data or a thrown error: success yields the body, or the default
 * when the body is null, unauthorized and network failures become domain errors wrapping an
 * HttpException, and a wrapped exception is rethrown.
 */
package com.torsano.remote.common

import com.torsano.domain.entities.Error
import retrofit2.HttpException

/**
 * The cast is needed because SuccessResponse holds its data as Any?.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ApiResponse<T>.unwrapOrDefault(default: T): T {
    return when (this) {
        is SuccessResponse -> data ?: default
        is UnauthorizedResponse -> throw Error.InvalidAPIKeyError(HttpException(response))
        is NetworkFailureResponse -> throw Error.NetworkError(HttpException(response))
        is ExceptionResponse -> throw exception
    } as T
}
