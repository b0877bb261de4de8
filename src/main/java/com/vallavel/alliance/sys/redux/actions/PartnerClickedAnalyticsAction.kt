package com.vallavel.alliance.sys.redux.actions

/**
 * A tap on an item of a partner SDK's screen (actionPartnerAccountName names the item).
 */
data class PartnerClickedAnalyticsAction(
    val componentTitle: String?,
    val analyticsPage: String?,
    val actionPartnerAccountName: String?,
    val partnerAccountName: String?,
    val triggerPartnerAccountName: String?
) : TrackingAction
