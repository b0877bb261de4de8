/*
 * A RuntimeException subclass that adds nothing beyond its message.
 */
package com.torsano.remote.common

internal class ResponseException(message: String) : RuntimeException(message)
