/*
 * Records the user switching to the named persona.
 */
package com.vallavel.alliance.sys.redux.actions

data class PersonaSwitchAnalyticsAction(val persona: String?) : TrackingAction
