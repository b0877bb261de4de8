/*
 * Data class whose name and title are optional and default to null, typed as a TrackingAction.
 */
package com.vallavel.alliance.sys.redux.actions

data class JudoScreenViewedAnalyticsAction(
    val name: String? = null,
    val title: String? = null
): TrackingAction
