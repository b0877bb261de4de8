/*
 * Thin wrapper over PhenixTokenRestAPI for two token requests that turns the Platform argument
 * into its queryParamName before calling the service. No subscribeOn or observeOn is applied, so
 * the request runs on the scheduler the caller subscribes with.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.net.Uri
import co.ix.vzmve.api.PhenixTokenRestAPI
import co.ix.vzmve.model.Platform
import co.ix.vzmve.model.token.AuthenticationTokenResponse
import co.ix.vzmve.model.token.StreamingTokenResponse
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Single

class PhenixTokenRepository(context: Context, userSettings: VmcUserSettings,
                                     baseUrl: Uri) : BaseRepository(context, userSettings, baseUrl) {

    private val service = retrofit.create(PhenixTokenRestAPI::class.java)

    /**
     * Fetch authentication token.
     */
    fun authenticationToken(eventId: String, platform: Platform):
            Single<AuthenticationTokenResponse> {
        return service.getAuthenticationToken(
            eventId, platform.queryParamName)
    }

    /**
     * Fetch streaming token.
     */
    fun streamingToken(sessionId: String, eventId: String,
                               eventLocationMatch: Boolean, platform: Platform):
            Single<List<StreamingTokenResponse>> {
        // The service takes its arguments in a different order from this method's parameters:
        // eventId, eventLocationMatch, sessionId, then the platform name.
        return service.getStreamingToken(
            eventId, eventLocationMatch, sessionId, platform.queryParamName)
    }
}
