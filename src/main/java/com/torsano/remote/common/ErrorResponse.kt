package com.torsano.remote.common

import retrofit2.Response

internal sealed class ErrorResponse : ApiResponse<Nothing>() {
    private var readResponse: Response<*>? = null
    private var readBodyText: String? = null

    /**
     * The error body is a stream read once here and kept; otherwise falls back to the class name and HTTP code.
     */
    fun errorMessage(response: Response<*>): String {
        if (readResponse !== response) {
            readBodyText = response.errorBody()?.string()
            readResponse = response
        }
        val errorBodyText = readBodyText

        return if (errorBodyText.isNullOrEmpty()) {
            "[${javaClass.simpleName}-${response.code()}](errorResponse=$response)"
        } else {
            errorBodyText
        }
    }
}
