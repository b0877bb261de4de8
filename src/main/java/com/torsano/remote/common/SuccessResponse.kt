/*
 * Success result whose data is the response body, read lazily on first access and then kept.
 */
package com.torsano.remote.common

import retrofit2.Response

internal data class SuccessResponse(
    val response: Response<*>
) : ApiResponse<Nothing>() {
    val data: Any? by lazy { response.body() }

    override fun toString(): String = "[g](data=$data)"
}
