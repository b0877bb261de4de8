package com.vallavel.alliance.sys.redux.actions

/**
 * A partner SDK's event, already renamed to the app's event name, with the partner's tag.
 */
data class EventTrackingAction(
    val event: String,
    val partnerTag: String?,
    val parameters: Map<String, String>?
) : TrackingAction
