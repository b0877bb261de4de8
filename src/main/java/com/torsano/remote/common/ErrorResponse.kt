package com.torsano.remote.common

import retrofit2.Response

internal sealed class ErrorResponse : ApiResponse<Nothing>() {
    /**
     * The error body is a stream read here; otherwise falls back to the class name and HTTP code.
     */
    fun errorMessage(response: Response<*>): String {
        val errorBodyText = response.errorBody()?.string()

        return if (errorBodyText.isNullOrEmpty()) {
            "[${javaClass.simpleName}-${response.code()}](errorResponse=$response)"
        } else {
            errorBodyText
        }
    }
}
