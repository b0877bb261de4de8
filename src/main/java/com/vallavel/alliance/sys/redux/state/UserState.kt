/*
 * Holds the user's identity, tokens, profile fields, tags and permission flags as rekotlin state.
 */
package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

/**
 * Every field is nullable and defaults to null, so UserState() starts with nothing known.
 */
data class UserState(
    var ticketingId: String? = null,
    var userToken: String? = null,
    var firstName: String? = null,
    var middleInitial: String? = null,
    var lastName: String? = null,
    var loyaltyId: String? = null,
    var pushId: String? = null,
    var email: String? = null,
    var favoriteTeam: String? = null,
    var honorific: String? = null,
    var tags: List<String>? = null,
    var adId: String? = null,
    var locationEnabled: Boolean? = null,
    var notificationsEnabled: Boolean? = null,
    var currentAction: UserStateAction? = null
) : StateType
