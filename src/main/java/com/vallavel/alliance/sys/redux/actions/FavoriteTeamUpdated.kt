/*
 * Data class that carries one nullable favoriteTeam string, typed as a UserAction.
 */
package com.vallavel.alliance.sys.redux.actions

data class FavoriteTeamUpdated(val favoriteTeam: String?): UserAction
