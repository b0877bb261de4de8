/*
 * Call adapter that wraps each Retrofit call in a ProxyCall sharing the given coroutine scope, and
 * reports resultType as the body type to convert.
 */
package com.torsano.remote.calladapter

import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
class SuspendCallAdapter(
  private val resultType: Type,
  private val coroutineScope: CoroutineScope
) : CallAdapter<Any, Any> {
  override fun responseType(): Type = resultType

  override fun adapt(call: Call<Any>): Any {
    return ProxyCall(call, coroutineScope)
  }
}
