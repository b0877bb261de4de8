package com.torsano.remote.common

/**
 * What every call of the SDK's Retrofit services returns: the response mapped to success,
 * unauthorized, network failure or exception. [T] is the body type the converter reads.
 */
sealed class ApiResponse<out T>
