/*
 * Forwards ticketing credential changes to the Rover campaigns SDK. Each call resolves its
 * Ticketmaster authorizer singleton again, and nothing is cached between calls.
 */
package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.sys.providers.interfaces.PSDKTicketingProvider
import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.ticketmaster.TicketmasterAuthorizer

class RoverTicketingProvider: PSDKTicketingProvider {

    override fun clearCredentials() {
        // Unlike setCredentials, the !! throws if the shared Rover instance is absent instead of
        // skipping the call.
        RoverCampaigns.shared!!.resolveSingletonOrFail(TicketmasterAuthorizer::class.java)
            .clearCredentials()
    }

    override fun setCredentials(hostMemberId: String, firstName: String?, lastName: String?, email: String?) {
        RoverCampaigns.shared?.resolveSingletonOrFail(TicketmasterAuthorizer::class.java)
            ?.setCredentials(hostMemberId, email, firstName)
    }
}
