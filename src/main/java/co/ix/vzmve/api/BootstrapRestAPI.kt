/*
 * Retrofit endpoint that loads a game's bootstrap data for one product and platform as a one-shot
 * Single; the key, product and platform are all required.
 */
package co.ix.vzmve.api

import co.ix.vzmve.model.bootstrap.Bootstrap
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface BootstrapRestAPI {
    @GET("v2/bootstrap/{gameKey}")
    fun bootstrap(
        @Path("gameKey") gameKey: String,
        @Query("product") product: String,
        @Query("platform") platform: String
    ): Single<Bootstrap>
}
