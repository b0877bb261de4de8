/*
 * Polls big plays at the rate set by bootstrap. Bootstrap is fetched once, and its bigPlays
 * interval in seconds drives a timer that fires at once and then once per period. Each tick
 * requests a fresh list, and the work is subscribed on the IO scheduler.
 */
package co.ix.vzmve.dataprovider

import co.ix.vzmve.exception.NotValidGameKeyException
import co.ix.vzmve.extension.trueOrNull
import co.ix.vzmve.model.BigPlay
import co.ix.vzmve.repository.BigPlaysRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BigPlaysLiveDataProvider(
    internal val userSettings: VmcUserSettings,
    private val bootstrapProvider: BootstrapProvider,
    internal val bigPlaysRepository: BigPlaysRepository
) {
    /** Request new content every times specified
     *  in response of bootstrap api which must be called at first */
    fun requestNewItems(): Observable<List<BigPlay>> {
        // Only a null key fails early here, and the captured value is reused for every poll.
        val gameKey = userSettings.gameKey ?: return Observable.error(NotValidGameKeyException())
        return bootstrapProvider.getBootstrap(
            userSettings.gameKey ?: "",
            userSettings.product ?: "",
            userSettings.platform.queryParamName
        ).toObservable()
            .switchMap { Observable.interval(0, it.refreshIntervals.bigPlays.toLong(), TimeUnit.SECONDS) }
            .switchMap {
                // With an interval of 30, requests go out at 0, 30 and 60 seconds. switchMap drops
                // a request still running when the next tick fires, and any error ends the stream
                // because nothing retries it.
                bigPlaysRepository.bigPlays(gameKey, userSettings.isDataSimulation.trueOrNull()).toObservable()
            }
            .subscribeOn(Schedulers.io())
    }
}
