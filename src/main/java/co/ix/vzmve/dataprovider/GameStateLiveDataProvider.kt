/*
 * Polls the game state at the rate set by bootstrap. Bootstrap is fetched once, and its gameState
 * interval in seconds drives a timer that fires at once and then once per period. Each tick
 * requests fresh state from GameStateRepository on the IO scheduler.
 */
package co.ix.vzmve.dataprovider

import co.ix.vzmve.exception.NotValidGameKeyException
import co.ix.vzmve.extension.trueOrNull
import co.ix.vzmve.model.GameState
import co.ix.vzmve.repository.GameStateRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class GameStateLiveDataProvider(
    internal val userSettings: VmcUserSettings,
    private val bootstrapProvider: BootstrapProvider,
    internal val gameStateRepository: GameStateRepository
) {
    /** Request new content every times specified in response of bootstrap
     *  api which must be called at first */
    fun requestNewItems(): Observable<GameState> {
        // A null, empty or whitespace-only key fails with NotValidGameKeyException before any
        // bootstrap call is made.
        val gameKey = userSettings.gameKey?.takeIf { it.isNotBlank() }
            ?: return Observable.error(NotValidGameKeyException())
        return bootstrapProvider.getBootstrap(
            userSettings.gameKey ?: "",
            userSettings.product ?: "",
            userSettings.platform.queryParamName
        ).toObservable()
            .switchMap { Observable.interval(0, it.refreshIntervals.gameState.toLong(), TimeUnit.SECONDS) }
            .switchMap {
                // With an interval of 10, requests start at 0, 10 and 20 seconds. switchMap
                // cancels a request still pending at the next tick, and an error ends the whole
                // stream.
                gameStateRepository.gameState(gameKey, userSettings.isDataSimulation.trueOrNull()).toObservable()
            }
            .subscribeOn(Schedulers.io())
    }
}
