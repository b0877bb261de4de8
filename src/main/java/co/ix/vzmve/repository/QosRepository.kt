/*
 * Sends a QoS replay analytics request through QosRestAPI and returns the GeneralResponse as a
 * Single, with the network call on the IO scheduler and the result observed on the Android main
 * thread.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.net.Uri
import co.ix.vzmve.api.QosRestAPI
import co.ix.vzmve.model.GeneralResponse
import co.ix.vzmve.model.QosReplayRequest
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QosRepository(context: Context, userSettings: VmcUserSettings,
                             baseUrl: Uri) : BaseRepository(context, userSettings, baseUrl) {

    private val service = retrofit.create(QosRestAPI::class.java)

    /**
     * Send QOS replay analytics.
     */
    fun sendQosReplayAnalytics(qosReplayRequest: QosReplayRequest): Single<GeneralResponse> {
        // Nothing is sent until the returned Single is subscribed.
        return service.sendQosReplayAnalytics(qosReplayRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
