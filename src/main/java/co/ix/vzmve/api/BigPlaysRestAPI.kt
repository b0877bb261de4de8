/*
 * Retrofit endpoint that returns a game's big plays as a one-shot Single list.
 */
package co.ix.vzmve.api

import co.ix.vzmve.model.BigPlayRaw
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface BigPlaysRestAPI {
    /**
     * Retrofit drops a null query value, so simulation is sent only when it is non-null.
     */
    @GET("v1/games/{gameKey}/big-plays")
    fun bigPlays(
        @Path("gameKey") gameKey: String,
        @Query("simulation") isSimulation: Boolean? = null
    ): Single<List<BigPlayRaw>>
}
