/*
 * Retrofit endpoint that returns a game's portal assets for one product as a one-shot Single list;
 * a null simulation flag is omitted from the query.
 */
package co.ix.vzmve.api

import co.ix.vzmve.model.PortalAsset
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface PortalRestAPI {
    @GET("v1/games/{gameKey}/portal-assets")
    fun portalAssets(
        @Path("gameKey") gameKey: String,
        @Query("product") product: String,
        @Query("simulation") isSimulation: Boolean? = null
    ): Single<List<PortalAsset>>
}
