/*
 * Holds user identifiers, with all fields defaulting to 0 or null.
 */
package com.vallavel.alliance.sys.hivemind

data class AppUser(
    val appId: Int = 0,
    val ticketingId: String? = null,
    val adId: String? = null,
    val pushId: String? = null,
    val loyaltyId: String? = null,
    val userAttributes: AppUserAttributes? = null)
