/*
 * Retrofit endpoint that posts QoS replay analytics as a request body. Unlike the other endpoint
 * interfaces here, it is public.
 */
package co.ix.vzmve.api

import co.ix.vzmve.model.GeneralResponse
import co.ix.vzmve.model.QosReplayRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface QosRestAPI {
    @POST("verizon/v1/qos/replay")
    fun sendQosReplayAnalytics(
        @Body qosReplayRequest: QosReplayRequest
    ): Single<GeneralResponse>
}
