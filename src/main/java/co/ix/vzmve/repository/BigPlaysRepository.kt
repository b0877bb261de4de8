/*
 * Fetches a game's big plays from the REST service, converts them to BigPlay models using the
 * session start time and replay-mocking flag from the user settings, and sorts them.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.net.Uri
import co.ix.vzmve.api.BigPlaysRestAPI
import co.ix.vzmve.extension.toBigPlays
import co.ix.vzmve.model.BigPlay
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BigPlaysRepository(
    context: Context,
    private val userSettings: VmcUserSettings,
    baseUrl: Uri
) : BaseRepository(context, userSettings, baseUrl) {
    private val service: BigPlaysRestAPI = retrofit.create(BigPlaysRestAPI::class.java)

    fun bigPlays(gameKey: String, isSimulation: Boolean? = null): Single<List<BigPlay>> {
        // Results are ordered by descending timeOfDay, so the highest comes first; the call runs
        // on the IO scheduler and results arrive on the main thread.
        return service.bigPlays(gameKey, isSimulation)
            .map {
                it.toBigPlays(
                    userSettings.sessionStartTime,
                    userSettings.isMockingReplayTimeEnabled
                )
            }
            .map { it.sortedByDescending { it.timeOfDay } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
