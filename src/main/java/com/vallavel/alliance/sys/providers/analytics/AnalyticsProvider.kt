/*
 * Gives partner bridges the same event names and parameter keys as the Firebase path, but every
 * value is a string. Tracking names come from FirebaseAnalyticsProvider, while purchase names come
 * from the state itself.
 */
package com.vallavel.alliance.sys.providers.analytics

import com.vallavel.alliance.sys.providers.analytics.FirebaseAnalyticsProvider.AnalyticsAttributeName
import com.vallavel.alliance.sys.redux.state.PurchaseState
import com.vallavel.alliance.sys.redux.state.TrackingState

/**
 * The app's analytics events as partner bridges read them: the event names FirebaseAnalyticsProvider
 * logs, with their parameters as plain strings under the same keys.
 */
class AnalyticsProvider {

    fun buildEventName(state: TrackingState): String? = FirebaseAnalyticsProvider.getEventName(state)

    fun buildEventName(state: PurchaseState): String? = state.event

    /**
     * Only fields that are set are added, so an empty state gives an empty map.
     */
    fun trackingEventMapAsStrings(state: TrackingState): Map<String, String> {
        val map = mutableMapOf<String, String>()
        state.id?.let { map[AnalyticsAttributeName.id.string] = it }
        state.name?.let { map[AnalyticsAttributeName.nameAttribute.string] = it }
        state.persona?.let { map[AnalyticsAttributeName.persona.string] = it }
        state.title?.let { map[AnalyticsAttributeName.title.string] = it }
        state.secondsConsumed?.let { map[AnalyticsAttributeName.secondsConsumed.string] = it.toString() }
        state.marketingCardGroupAnalyticsTitle?.let { map[AnalyticsAttributeName.campaignTitle.string] = it }
        state.marketingCardGroupAnalyticsId?.let { map[AnalyticsAttributeName.campaignId.string] = it }
        state.marketingCardGroupCode?.let { map[AnalyticsAttributeName.campaignCode.string] = it }
        state.marketingCardCode?.let { map[AnalyticsAttributeName.code.string] = it }
        // Position and order are zero-based in the state and one-based here: position 0 is sent as
        // "1".
        state.marketingCardGroupPosition?.let { map[AnalyticsAttributeName.positionOnScreen.string] = (it + 1).toString() }
        state.marketingCardOrder?.let { map[AnalyticsAttributeName.orderInPosition.string] = (it + 1).toString() }
        state.marketingCardGroupAnalyticsCardSize?.let { map[AnalyticsAttributeName.cardSize.string] = it }
        state.cameFrom?.let { map[AnalyticsAttributeName.cameFrom.string] = it }
        state.contentType?.let { map["content_type"] = it.toString() }
        // extraParams are added last, so any extra under a key already set above replaces that
        // value.
        state.extraParams?.let { map.putAll(it) }
        return map
    }

    /**
     * Purchase parameters are passed on unchanged, and a null map gives an empty one.
     */
    fun purchaseEventMapAsStrings(state: PurchaseState): Map<String, String> = state.parameters.orEmpty()
}
