/*
 * Wraps the GameStateRestAPI call for the current game state, returning a Single that runs the
 * request on the IO scheduler and delivers the result on the Android main thread.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.net.Uri
import co.ix.vzmve.api.GameStateRestAPI
import co.ix.vzmve.model.GameState
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GameStateRepository(context: Context,
                                   userSettings: VmcUserSettings,
                                   baseUrl: Uri) :
        BaseRepository(context, userSettings, baseUrl) {

    private val service = retrofit.create(GameStateRestAPI::class.java)

    /**
     * Get current game state.
     */
    fun gameState(gameKey: String, isSimulation: Boolean? = null): Single<GameState> {
        // isSimulation defaults to null and is passed unchanged to the service, so callers that
        // omit it send no explicit value.
        return service.gameState(gameKey, isSimulation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
