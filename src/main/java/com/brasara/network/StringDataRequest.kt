package com.brasara.network

import java.io.IOException
import java.io.InputStream

internal class StringDataRequest(
    url: String,
    retryAttempts: Int
) :
    BaseRequest<String>(
        url,
        retryAttempts
    ) {
    override val method: RequestMethod
        get() = RequestMethod.GET

    /**
     * A successful status with an empty body counts as a failure, so callers never get an empty
     * string.
     */
    @Throws(IOException::class, NetworkException.EmptyResponseException::class)
    override fun onSuccessInputStreamAvailable(
        stream: InputStream,
        responseCode: Int,
        contentLength: Int,
        lastModified: Long
    ): String {
        val response = readStringData(stream)

        // Any non-empty text is returned as-is; only zero length is rejected.
        if (response.isNotEmpty()) {
            return response
        }

        // if we are here, it means the response was empty, which is unexpected, so we throw an exception
        throw NetworkException.EmptyResponseException(url, responseCode)
    }
}
