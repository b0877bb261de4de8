/*
 * Data class that carries one nullable adId string, typed as a UserAction.
 */
package com.vallavel.alliance.sys.redux.actions

data class AdvertisingIdUpdated(val adId: String?): UserAction
