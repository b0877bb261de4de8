/*
 * Records a click on a named item as a tracking action.
 */
package com.vallavel.alliance.sys.redux.actions

data class ItemClickedAnalyticsAction(val name: String?) : TrackingAction
