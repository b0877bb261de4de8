/*
 * Groups network failures into HTTP errors and empty responses, each building its message from the
 * URL or path and the status code.
 */
package com.brasara.network

sealed class NetworkException private constructor(message: String) : HolomojiException(message) {
    /**
     * Thrown when the server answers with an HTTP error.
     */
    class HttpError : NetworkException {
        /**
         * This variant appends the response body after a line break, while the other constructor
         * uses a colon and leaves the body out.
         */
        constructor(url: String, httpStatusCode: Int, responseText: String) : super(
            "HTTP Error "
                    + httpStatusCode
                    + " "
                    + httpStatusCode.httpReport()
                    + " at "
                    + url
                    + "\n"
                    + responseText
        )

        constructor(url: String, httpStatusCode: Int) : super(
            ("HTTP Error "
                    + httpStatusCode
                    + ": "
                    + httpStatusCode.httpReport()
                    + " at "
                    + url)
        )
    }

    class EmptyResponseException(path: String, httpCode: Int) : NetworkException(
        "The server returned an empty response for path: " + path + ", httpCode: " + httpCode
    )
}
