package com.torsano.remote.calladapter

import com.torsano.remote.common.ApiResponse
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Serves the service methods that return [ApiResponse]: suspend methods (Retrofit asks for
 * Call<ApiResponse<T>>) go through [SuspendCallAdapter], plain ones through
 * [BlockingCallAdapter]. The body is read as T.
 */
class CoroutineCallAdapterFactory(private val coroutineScope: CoroutineScope) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType == Call::class.java) {
            val callType = getParameterUpperBound(0, returnType as ParameterizedType)
            if (getRawType(callType) != ApiResponse::class.java) return null
            return SuspendCallAdapter(bodyType(callType), coroutineScope)
        }
        if (rawType == ApiResponse::class.java) return BlockingCallAdapter(bodyType(returnType), coroutineScope)
        return null
    }

    private fun bodyType(apiResponseType: Type): Type =
        getParameterUpperBound(0, apiResponseType as ParameterizedType)
}
