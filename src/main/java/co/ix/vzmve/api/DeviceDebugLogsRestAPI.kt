/*
 * Retrofit multipart upload of device debug logs, where each map entry becomes one form part named
 * by its key.
 */
package co.ix.vzmve.api

import co.ix.vzmve.model.DeviceDebugLogsResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

internal interface DeviceDebugLogsRestAPI {
    @Multipart
    @POST("v1/files/device-debug-logs")
    fun sendDeviceDebugLogs(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Single<DeviceDebugLogsResponse>

}
