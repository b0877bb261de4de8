/*
 * Retrofit endpoints for the two Phenix token requests, an authentication token and streaming
 * tokens, both keyed by event id and platform.
 */
package co.ix.vzmve.api

import co.ix.vzmve.model.token.AuthenticationTokenResponse
import co.ix.vzmve.model.token.StreamingTokenResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PhenixTokenRestAPI {
    @GET("v3/tokens/phenix/authentication")
    fun getAuthenticationToken(
        @Query("eventId") eventId: String,
        @Query("platform") platform: String
    ): Single<AuthenticationTokenResponse>

    /**
     * Returns a list rather than one token. eventLocationMatch is non-nullable, so it is sent on
     * every call, along with the session id.
     */
    @GET("v3/tokens/phenix/streaming")
    fun getStreamingToken(
        @Query("eventId") eventId: String,
        @Query("eventLocationMatch") eventLocationMatch: Boolean,
        @Query("sessionId") sessionId: String,
        @Query("platform") platform: String
    ): Single<List<StreamingTokenResponse>>
}
