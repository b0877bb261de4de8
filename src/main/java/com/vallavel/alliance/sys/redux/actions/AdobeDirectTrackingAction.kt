package com.vallavel.alliance.sys.redux.actions

/**
 * An Adobe action sent as is: path names the action, params go with it.
 */
data class AdobeDirectTrackingAction(val path: String?, val params: Map<String, String>?) : TrackingAction
