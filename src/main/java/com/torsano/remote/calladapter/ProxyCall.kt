/*
 * Wraps a Retrofit Call so that both synchronous and asynchronous execution yield a successful
 * Response whose body is a SuccessResponse, UnauthorizedResponse, NetworkFailureResponse or
 * ExceptionResponse chosen from the HTTP status. Work is delegated to the wrapped proxy call, and
 * state queries such as request and cancellation pass straight through to it. execute blocks on
 * the shared scope's context, while enqueue launches a coroutine in that scope.
 */
package com.torsano.remote.calladapter

import com.torsano.remote.common.ExceptionResponse
import com.torsano.remote.common.NetworkFailureResponse
import com.torsano.remote.common.SuccessResponse
import com.torsano.remote.common.UnauthorizedResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class ProxyCall(private val proxy: Call<Any>, val coroutineScope: CoroutineScope) : Call<Any> {
  /**
   * Clones the wrapped call so the copy can run again, keeping the same scope.
   */
  override fun clone(): Call<Any> = ProxyCall(proxy.clone(), coroutineScope)

  override fun execute(): Response<Any> =
    runBlocking(coroutineScope.coroutineContext) {
      val response = proxy.execute()
      val apiResponse =
        try {
          val code = response.code()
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
      // The wrapper always arrives as the body of a successful Response, so callers inspect its
      // type rather than isSuccessful.
      Response.success(apiResponse)
    }

  override fun enqueue(callback: Callback<Any>) {
    // Any failure is reported to the callback as an exception response instead of being thrown
    coroutineScope.launch {
      val response =
        try {
          proxy.awaitResponse()
        } catch (exception: Exception) {
          // A transport error from awaitResponse is reported this way, and the coroutine then
          // ends; onFailure is never called.
          callback.onResponse(this@ProxyCall, Response.success(ExceptionResponse(exception)))
          return@launch
        }
      val mappedResponse = try {
        val apiResponse =
          try {
            val code = response.code()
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
        apiResponse
      } catch (exception: Exception) {
        ExceptionResponse(exception)
      }
      callback.onResponse(this@ProxyCall, Response.success(mappedResponse))
    }
  }

  /**
   * Execution and cancellation state is that of the wrapped call.
   */
  override fun isExecuted(): Boolean = proxy.isExecuted

  override fun cancel() = proxy.cancel()

  override fun isCanceled(): Boolean = proxy.isCanceled

  override fun request(): Request = proxy.request()

  override fun timeout(): Timeout = proxy.timeout()
}
