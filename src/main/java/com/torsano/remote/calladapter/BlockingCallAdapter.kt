/*
 * Retrofit call adapter that runs each call synchronously on the caller's thread and returns one
 * of four response wrappers instead of a raw Response.
 */
package com.torsano.remote.calladapter

import com.torsano.remote.common.ExceptionResponse
import com.torsano.remote.common.NetworkFailureResponse
import com.torsano.remote.common.SuccessResponse
import com.torsano.remote.common.UnauthorizedResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
class BlockingCallAdapter(
  private val responseType: Type,
  private val coroutineScope: CoroutineScope
) : CallAdapter<Any, Any> {
  /**
   * Retrofit uses this type to convert the response body.
   */
  override fun responseType() = responseType

  override fun adapt(call: Call<Any>): Any{
    // Blocks the calling thread until the call has completed
    return runBlocking(coroutineScope.coroutineContext) {
      call.execute().let { response ->
        try {
          val code = response.code()
          // A 2xx code is a success, 401 and 404 both become UnauthorizedResponse, and any other
          // code, such as 500, becomes NetworkFailureResponse.
          if (code in 200..299) {
            SuccessResponse(response)
          } else if (code == 401 || code == 404) {
            UnauthorizedResponse(response)
          } else {
            NetworkFailureResponse(response)
          }
        } catch (exception: Exception) {
          ExceptionResponse(exception)
        }
      }
    }
  }
}
