/*
 * Builds thunks that write user session data into UserProvider and then dispatch a matching
 * action. Login and logout set or clear the identity fields and the logged-in flag as a group. The
 * single-value updaters compare the new value with the one UserProvider holds and return without
 * dispatching when they match. No thunk reads the state getter, and each one assigns the provider
 * before it calls dispatch.
 */
package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.sys.redux.Thunk
import com.vallavel.alliance.sys.redux.actions.FavoriteTeamUpdated
import com.vallavel.alliance.sys.redux.actions.PersonalizationTagsUpdated
import com.vallavel.alliance.sys.redux.actions.PushIdUpdated
import com.vallavel.alliance.sys.redux.actions.TicketingUserTokenUpdated
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedInUpdate
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.user.UserProvider
import org.rekotlin.Action

/**
 *  Ticketing
 */
fun loginWithTicketing(
    ticketingId: String?,
    firstName: String?,
    lastName: String?,
    email: String?,
    cameFrom: String?
):
        com.vallavel.alliance.sys.redux.Thunk<AppState> {
    // cameFrom is not stored anywhere; it only travels on the UserLoggedIn action.
    return com.vallavel.alliance.sys.redux.Thunk { dispatch: (Action) -> Unit, _: () ->
    AppState? ->
        UserProvider.ticketingId = ticketingId
        UserProvider.firstName = firstName
        UserProvider.lastName = lastName
        UserProvider.email = email
        UserProvider.isLoggedIn = true
        dispatch(UserLoggedIn(cameFrom))
    }
}

fun logoutFromTicketing(
):
        com.vallavel.alliance.sys.redux.Thunk<AppState> {
    return com.vallavel.alliance.sys.redux.Thunk { dispatch: (Action) -> Unit, _: () ->
    AppState? ->
        UserProvider.ticketingId = null
        UserProvider.firstName = null
        UserProvider.lastName = null
        UserProvider.email = null
        UserProvider.isLoggedIn = false
        // Logout also clears userToken, which login leaves alone; the token is set separately
        // through updateUserToken.
        UserProvider.userToken = null
        dispatch(UserLoggedOut())
    }
}

fun updateLoggedInState(isLoggedIn: Boolean) =
    Thunk { dispatch: (Action) -> Unit, _: () -> AppState? ->
        UserProvider.isLoggedIn = isLoggedIn
        // Unlike the updaters below, this dispatches every time, even when the flag has not
        // changed.
        dispatch(UserLoggedInUpdate(isLoggedIn))
    }

fun updatePushId(pushId: String) =
    Thunk { dispatch: (Action) -> Unit, _: () -> AppState? ->
        if (pushId != UserProvider.pushId) {
            UserProvider.pushId = pushId
            dispatch(PushIdUpdated(pushId))
        }
    }

fun updateUserToken(token: String?) =
    Thunk { dispatch: (Action) -> Unit, _: () -> AppState? ->
        if (token != UserProvider.userToken) {
            UserProvider.userToken = token
            dispatch(TicketingUserTokenUpdated(token))
        }
    }

fun updateFavoriteTeamId(favoriteTeam: String) =
    Thunk { dispatch: (Action) -> Unit, _: () -> AppState? ->
        if (favoriteTeam != UserProvider.favoriteTeam) {
            UserProvider.favoriteTeam = favoriteTeam
            dispatch(FavoriteTeamUpdated(favoriteTeam))
        }
    }

fun updatePersonalizationTags(tags: List<String>) =
    Thunk { dispatch: (Action) -> Unit, _: () -> AppState? ->
        if (tags != UserProvider.tags) {
            UserProvider.tags = tags
            dispatch(PersonalizationTagsUpdated(tags))
        }
    }
