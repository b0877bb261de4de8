package com.vallavel.alliance.sys.redux.actions

/**
 * What a marketing-card event carries: the card, its group and where both sit.
 */
open class MarketingCardAction(
    val id: String?,
    val title: String?,
    val marketingCardGroupAnalyticsTitle: String?,
    val marketingCardGroupAnalyticsId: String?,
    val marketingCardGroupCode: String?,
    val marketingCardCode: String?,
    val marketingCardGroupPosition: Int?,
    val marketingCardOrder: Int?,
    val marketingCardGroupAnalyticsCardSize: String?
) : TrackingAction
