package com.vallavel.alliance.sys.redux.state

/**
 * What the last user action changed (UserState.currentAction), so subscribers can act on one kind
 * of change.
 */
enum class UserStateAction {
    ticketingUpdated,
    pushIdUpdated,
    userTokenUpdated,
    favoriteTeamUpdated,
    personalizationTagsUpdated,
    advertisingIdUpdated,
    userPropertiesUpdated
}
