/*
 * Records the sharing of one piece of content, identified by name, title, id and type.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.sys.redux.state.TrackingContentType

data class ShareAnalyticsAction(
    val name: String?,
    val title: String?,
    val id: String?,
    val contentType: TrackingContentType?
) : TrackingAction
