package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager

/**
 * A push provider that needs the signed-in ticketing member.
 */
interface ITicketingCredentialManager {
    var ticketingProvider: TicketingCredentialManager
}
