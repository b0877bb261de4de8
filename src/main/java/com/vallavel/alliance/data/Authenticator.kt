package com.vallavel.alliance.data

/**
 * The account signed in to an authenticated build, which names the release it may load. Builds
 * without USE_ADEPT_AUTHENTICATION have none.
 */
object Authenticator {
    var user: AuthenticatedUser? = null

    data class AuthenticatedUser(val appReleaseLookupKey: String?)
}
