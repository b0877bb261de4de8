package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.constants.TicketingProvider

/**
 * Hands the signed-in ticketing member (from the given ticketing service) to an SDK, and clears it
 * on logout.
 */
interface TicketingCredentialManager {
    fun setCredentials(
        source: TicketingProvider,
        memberId: String,
        firstName: String?,
        lastName: String?,
        email: String?,
        flashMemberId: String? = null,
        flashMobileId: String? = null
    )

    fun clearCredentials(source: TicketingProvider)
}
