/*
 * Retrofit endpoint that returns a game's current state as a one-shot Single.
 */
package co.ix.vzmve.api

import co.ix.vzmve.model.GameState
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface GameStateRestAPI {
    /**
     * Retrofit leaves a null simulation value out of the query, so the default sends no flag.
     */
    @GET("v1/games/{gameKey}/game-state")
    fun gameState(
        @Path("gameKey") gameKey: String,
        @Query("simulation") isSimulation: Boolean? = null
    ): Single<GameState>
}
