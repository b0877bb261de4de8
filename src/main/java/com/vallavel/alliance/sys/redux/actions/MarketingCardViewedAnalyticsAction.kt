/*
 * Records a marketing card coming into view and adds nothing to MarketingCardAction. It passes
 * every argument through in the same order, so analyticsId becomes id and analyticsTitle becomes
 * title.
 */
package com.vallavel.alliance.sys.redux.actions

class MarketingCardViewedAnalyticsAction(
    analyticsId: String?,
    analyticsTitle: String?,
    marketingCardGroupAnalyticsTitle: String?,
    marketingCardGroupAnalyticsId: String?,
    marketingCardGroupCode: String?,
    marketingCardCode: String?,
    marketingCardGroupPosition: Int?,
    marketingCardOrder: Int?,
    marketingCardGroupAnalyticsCardSize: String?
) : MarketingCardAction(
    analyticsId, analyticsTitle, marketingCardGroupAnalyticsTitle, marketingCardGroupAnalyticsId, marketingCardGroupCode,
    marketingCardCode, marketingCardGroupPosition, marketingCardOrder, marketingCardGroupAnalyticsCardSize
)
