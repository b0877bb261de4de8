/*
 * Keeps the user profile state, updating one field for each UserAction. The first time, the state
 * is seeded from UserProvider. On every UserAction, the location and notification flags are read
 * again from UserProvider. Actions that are not UserActions leave the state untouched.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.AdvertisingIdUpdated
import com.vallavel.alliance.sys.redux.actions.FavoriteTeamUpdated
import com.vallavel.alliance.sys.redux.actions.PersonalizationTagsUpdated
import com.vallavel.alliance.sys.redux.actions.PushIdUpdated
import com.vallavel.alliance.sys.redux.actions.TicketingUpdated
import com.vallavel.alliance.sys.redux.actions.TicketingUserTokenUpdated
import com.vallavel.alliance.sys.redux.actions.UserAction
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.redux.state.UserStateAction
import com.vallavel.alliance.sys.user.UserProvider
import org.rekotlin.Action

fun userReducer(action: Action, state: UserState?): UserState? {
    // Any other action returns the same instance, so the provider flags below are not refreshed.
    if (action !is UserAction) return state

    // Changes are made to the result of copy(), not to the incoming state. With no previous state,
    // everything is loaded from UserProvider.
    var newState = state?.copy() ?: initialUserState()
    newState.currentAction = null

    // A UserAction without a branch here still passes through to the flag refresh below.
    when (action) {
        is TicketingUpdated -> {
            newState.ticketingId = action.ticketingId
            newState.firstName = action.firstName
            newState.lastName = action.lastName
            newState.email = action.email
            newState.currentAction = UserStateAction.ticketingUpdated
        }
        is PushIdUpdated -> {
            newState.pushId = action.pushId
            newState.currentAction = UserStateAction.pushIdUpdated
        }
        is TicketingUserTokenUpdated -> {
            newState.userToken = action.userToken
            newState.currentAction = UserStateAction.userTokenUpdated
        }
        is FavoriteTeamUpdated -> {
            newState.favoriteTeam = action.favoriteTeam
            newState.currentAction = UserStateAction.favoriteTeamUpdated
        }
        is PersonalizationTagsUpdated -> {
            newState.tags = action.tags
            newState.currentAction = UserStateAction.personalizationTagsUpdated
        }
        is AdvertisingIdUpdated -> {
            newState.adId = action.adId
            newState.currentAction = UserStateAction.advertisingIdUpdated
        }
    }
    // This runs for every UserAction whatever its type, so even a push-id update picks up a
    // changed location or notification setting.
    newState.locationEnabled = UserProvider.locationEnabled()
    newState.notificationsEnabled = UserProvider.notificationsEnabled()
    return newState
}

/**
 * The loyalty id and honorific are only read here; no action in this reducer changes them later.
 */
fun initialUserState(): UserState {
    val ticketingId = UserProvider.ticketingId
    return UserState(
            //from providers
            ticketingId = ticketingId,
            userToken = UserProvider.userToken,
            firstName = UserProvider.firstName,
            lastName = UserProvider.lastName,
            loyaltyId = UserProvider.loyaltyId,
            pushId = UserProvider.pushId,
            adId = UserProvider.adId,
            email = UserProvider.email,
            favoriteTeam = UserProvider.favoriteTeam,
            honorific = UserProvider.honorific,
            tags = UserProvider.tags,
            locationEnabled = UserProvider.locationEnabled(),
            notificationsEnabled = UserProvider.notificationsEnabled()
    )
}
