/*
 * Holds a stored auth token with its expiry, user ID and email. An empty email marks an anonymous
 * user, and an empty or expired token reads as absent through unexpiredToken.
 */
package com.melrarex.lavasdk.internal

import com.melrarex.lavasdk.LavaUser
import java.time.Instant

internal data class AuthedUser(
    val token: String = "",
    val expiresAt: Instant = Instant.now(),
    val userId: String = "",
    val email: String = "",
) {
    // returns the non-expired token or null
    val unexpiredToken: String?
        get() = if (token.isNotEmpty() && !isTokenExpired()) {
            token
        } else {
            null
        }

    fun isAnonymous(): Boolean {
        return email.isEmpty()
    }

    fun isNormalUser(): Boolean {
        return email.isNotEmpty()
    }

    fun isTokenExpired(): Boolean {
        // isBefore is strict, so a token whose expiresAt equals the current instant still counts
        // as unexpired.
        return expiresAt.isBefore(Instant.now())
    }

    fun toLavaUser(): LavaUser {
        return LavaUser(email)
    }
}
