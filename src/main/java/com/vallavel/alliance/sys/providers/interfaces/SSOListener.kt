package com.vallavel.alliance.sys.providers.interfaces

/**
 * Told when the sign-in provider logs a user in or out.
 */
interface SSOListener {
    fun onLogin()

    fun onLogout()
}
