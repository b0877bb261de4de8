package com.vallavel.alliance.data

/**
 * Build switches of the data layer.
 */
object BuildConfig {
    /** When set, the release comes from the signed-in user's account (see Authenticator). */
    const val USE_ADEPT_AUTHENTICATION = false
}
