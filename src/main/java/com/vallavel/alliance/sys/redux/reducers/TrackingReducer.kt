/*
 * Turns analytics actions, and the login action, into a one-off TrackingState that describes a
 * single event. Each relevant action produces a fresh state, so no field carries over from the
 * previous event. A first when copies the action's fields and usually the current persona key. A
 * second when then sets the event type for marketing-card view and click actions. Every other
 * action leaves the tracking state exactly as it was.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.redux.actions.AdobeDirectTrackingAction
import com.vallavel.alliance.sys.redux.actions.AdobeDirectTrackingState
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.JudoScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardClickAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MediaConsumedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MediaStateUpdateAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.PartnerClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.PartnerScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.PersonaSwitchAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ShareAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.TrackingAction
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.state.TrackingEventSource
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import org.rekotlin.Action

fun trackingReducer(action: Action, state: TrackingState?): TrackingState? {
    // UserLoggedIn is let through here by name, so a login also produces a tracking event. Any
    // other action returns the same state instance, with no new event.
    if (action !is TrackingAction && action !is UserLoggedIn) return state
    // Starting from the initial state, rather than copying the old one, keeps stale fields out of
    // the new event. For example, a share event after a media event has no secondsConsumed left
    // over.
    val newState = initialTrackingState()
    // This when is a statement and not exhaustive, so a TrackingAction with no branch still yields
    // a fresh default state with no fields copied.
    when (action) {
        is ContentViewedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.view
            newState.name = action.name
            newState.id = action.id
            newState.title = action.title
            newState.contentType = action.contentType
            newState.component = action.component
            newState.contentItem = action.contentItem
        }
        is ScreenViewedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.view
            newState.name = action.name
            newState.id = action.id
            newState.title = action.title
            newState.component = action.component
        }
        is JudoScreenViewedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.judo_view
            newState.name = action.name
            newState.title = action.title
        }
        is MediaStateUpdateAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.media_state_update
            // A live stream has no media: the state then holds none (here and in the consumed event below).
            newState.contentItem = action.media as IContent?
            newState.contentType = action.contentType
            newState.name = action.name
            newState.mediaState = action.mediaState
            newState.mediaAdState = action.mediaPlayerAdState
        }
        is MediaConsumedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.media_consumed
            newState.name = action.name
            newState.id = action.id
            newState.title = action.title
            newState.contentType = action.contentType
            newState.secondsConsumed = action.secondsConsumed
            newState.contentItem = action.media as IContent?
            newState.currentTime = action.currentTime
        }
        is ItemClickedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.click
            newState.name = action.name
        }
        is PersonaSwitchAnalyticsAction -> {
            // The persona comes from the action here, not from AppPersonaProvider, so the event
            // records the persona named in the action.
            newState.event = TrackingEventType.persona_switch
            newState.persona = action.persona
        }
        is ShareAnalyticsAction -> {
            // No persona is set in this branch or in the two Adobe branches, so it keeps whatever
            // the initial state holds.
            newState.event = TrackingEventType.share
            newState.name = action.name
            newState.title = action.title
            newState.id = action.id
            newState.contentType = action.contentType
        }
        is MarketingCardAction -> {
            // This branch copies the marketing-card fields but never sets event.
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.id = action.id
            newState.title = action.title
            newState.marketingCardGroupAnalyticsTitle = action.marketingCardGroupAnalyticsTitle
            newState.marketingCardGroupAnalyticsId = action.marketingCardGroupAnalyticsId
            newState.marketingCardGroupCode = action.marketingCardGroupCode
            newState.marketingCardCode = action.marketingCardCode
            newState.marketingCardGroupPosition = action.marketingCardGroupPosition
            newState.marketingCardOrder = action.marketingCardOrder
            newState.marketingCardGroupAnalyticsCardSize = action.marketingCardGroupAnalyticsCardSize
        }
        is UserLoggedIn -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.login
            newState.cameFrom = action.cameFrom
        }
        is AdobeDirectTrackingAction -> {
            newState.event = TrackingEventType.adobe_action
            newState.extraParams = action.params
            newState.path = action.path
        }
        is EventTrackingAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.partner_event
            newState.name = action.event
            newState.extraParams = action.parameters.orEmpty() + listOfNotNull(action.partnerTag?.let { "partner_tag" to it })
        }
        is PartnerScreenViewedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.view
            newState.name = action.screenName
            newState.title = action.analyticsPage
            newState.extraParams = partnerParams(null, action.partnerAccountName, action.triggerPartnerAccountName)
        }
        is PartnerClickedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.getCurrentPersona().lookupKey
            newState.event = TrackingEventType.click
            newState.name = action.componentTitle
            newState.title = action.analyticsPage
            newState.extraParams = partnerParams(action.actionPartnerAccountName, action.partnerAccountName, action.triggerPartnerAccountName)
        }
        is AdobeDirectTrackingState -> {
            newState.event = TrackingEventType.adobe_view
            newState.extraParams = action.params
            newState.path = action.path
        }
    }
    // A when runs only its first matching branch, so the event type is set in a separate pass.
    // That lets it add the event on top of the fields a broader branch above has already copied.
    when (action) {
        is MarketingCardViewedAnalyticsAction -> {
            newState.event = TrackingEventType.marketing_card_view
        }
        is MarketingCardClickAnalyticsAction -> {
            newState.event = TrackingEventType.marketing_card_click
        }
    }
    return newState
}

/**
 * Only the event source is given; every other field takes the TrackingState constructor defaults.
 */
fun initialTrackingState(): TrackingState {
    return TrackingState(
            TrackingEventSource.FanReach
    )
}

/**
 * The partner fields of a partner action that are set, under their analytics keys.
 */
private fun partnerParams(action: String?, account: String?, trigger: String?): Map<String, String> =
    listOfNotNull(
        action?.let { "action_partner_account_name" to it },
        account?.let { "partner_account_name" to it },
        trigger?.let { "trigger_partner_account_name" to it }
    ).toMap()
