package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.configuration.Component

/**
 * A screen view. Callers name the screen as name, trackingName or screenName; all three end up in name.
 */
class ScreenViewedAnalyticsAction(
    val analyticsId: String? = null,
    val name: String? = null,
    val analyticsTitle: String? = null,
    val component: Component? = null
) : TrackingAction {
    constructor(screenName: String?, component: Component? = null) : this(null, screenName, null, component)

    val id: String? get() = analyticsId
    val title: String? get() = analyticsTitle

    companion object {
        operator fun invoke(trackingName: String?, component: Component?) = ScreenViewedAnalyticsAction(null, trackingName, null, component)
    }
}
