package com.vallavel.alliance.sys.redux.actions

/**
 * An Adobe state (screen) sent as is: path names the state, params go with it.
 */
data class AdobeDirectTrackingState(val path: String?, val params: Map<String, String>?) : TrackingAction
