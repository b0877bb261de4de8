package com.vallavel.alliance.sys.redux.actions

/**
 * A screen of a partner SDK viewed inside the app; triggerPartnerAccountName names the partner.
 */
data class PartnerScreenViewedAnalyticsAction(
    val analyticsPage: String?,
    val screenName: String?,
    val partnerAccountName: String?,
    val triggerPartnerAccountName: String?
) : TrackingAction
