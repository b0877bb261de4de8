package com.vallavel.alliance.sys.providers.interfaces

/**
 * Only hostMemberId is required. The name and email default to null.
 */
interface PSDKTicketingProvider {

    /**
     * Saves custom PSDK user information
     */
    fun setCredentials(hostMemberId: String, firstName: String? = null, lastName: String? = null, email: String? = null)

    /**
     * Clears the custom PSDK user information
     */
    fun clearCredentials()
    
}
