/*
 * Forwards tracking and purchase state changes from the main store to the Lava SDK. start
 * subscribes to both slices. Each subscriber hands a usable state to logEvent or logPurchaseEvent,
 * which share one path: read the lava_config component, build an event name, flatten the state to
 * strings, and run evaluate against the outbound mapping. Only when evaluate yields an event is it
 * sent to Lava and logged. Nothing is sent before start is called.
 */
package com.vallavel.alliance.sdks.lava.providers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.analytics.AnalyticsProvider
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.state.PurchaseState
import com.vallavel.alliance.sys.redux.state.TrackingState
import com.vallavel.alliance.sys.user.UserProvider
import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.Track

import java.lang.ref.WeakReference

import org.rekotlin.BlockSubscriber

object LavaAnalyticsProvider : Trackable {
    private const val EMPTY_VALUE = ""

    private val analytics = AnalyticsProvider()

    /**
     * skipRepeats makes each subscriber fire only when its selected slice differs from the
     * previous one, not on every store change.
     */
    fun start() {
        CoreModule.mainStore.subscribe(trackingSubscriber) { subscription ->
            subscription.select { it.trackingState }.skipRepeats()
        }

        CoreModule.mainStore.subscribe(purchaseSubscriber) { subscription ->
            subscription.select { it.purchaseState }.skipRepeats()
        }
    }

    private val trackingSubscriber = BlockSubscriber<TrackingState> { state ->
        if (state == null) return@BlockSubscriber

        // Tracking states need both an event and a source. A state with either one null is
        // dropped.
        if (state.event != null && state.source != null) {
            WeakReference(this).get()?.logEvent(state)
        }
    }

    private val purchaseSubscriber = BlockSubscriber<PurchaseState> { state ->
        if (state == null) return@BlockSubscriber
        // Purchase states need only an event, unlike tracking states, which also require a source.
        if (state.event == null) return@BlockSubscriber

        WeakReference(this).get()?.logPurchaseEvent(state)
    }

    internal fun logEvent(trackingState: TrackingState) {
        // Without a lava_config component in the app store release, the method returns and nothing
        // is tracked.
        val lavaConfig = AppPersonaProvider.appStoreRelease.component("lava_config") ?: return

        // A null event name also ends the call before the mapping configuration is read.
        val eventName = analytics.buildEventName(trackingState) ?: return
        val mappingConfig = lavaConfig.getJsonConfiguration("outbound_analytics_mapping")
        val partnerTag = lavaConfig.getStringConfiguration("partner_tag")
        val event = analytics.trackingEventMapAsStrings(trackingState)

        // When evaluate returns null, the event is neither sent to Lava nor logged.
        evaluate(eventName, event, mappingConfig)?.let { trackingEvent ->
            val track = Track().apply {
                // The mapped name and parameters go into the Track fields action and metadata.
                action = trackingEvent.event
                metadata = trackingEvent.parameters
            }

            Lava.instance.track(track)
            // partner_tag only labels the log entry and is never sent to Lava. A null parameter
            // map is logged as an empty map.
            LogStash.v(
                message = "Lava Analytics event: ${trackingEvent.event}, event_parameters: ${trackingEvent.parameters}",
                function = "logEvent",
                partnerTag = partnerTag,
                tags = "Logging Analytics Event",
                params = trackingEvent.parameters ?: mapOf(),
                module = "Lava_Analytics"
            )
        }
    }

    /**
     * Follows the same steps as logEvent, but builds the name and string map from the purchase
     * state and logs under different function and tag labels.
     */
    internal fun logPurchaseEvent(purchaseState: PurchaseState) {
        val lavaConfig = AppPersonaProvider.appStoreRelease.component("lava_config") ?: return

        val eventName = analytics.buildEventName(purchaseState) ?: return
        val mappingConfig = lavaConfig.getJsonConfiguration("outbound_analytics_mapping")
        val partnerTag = lavaConfig.getStringConfiguration("partner_tag")
        val event = analytics.purchaseEventMapAsStrings(purchaseState)

        evaluate(eventName, event, mappingConfig)?.let { trackingEvent ->
            val track = Track().apply {
                action = trackingEvent.event
                metadata = trackingEvent.parameters
            }

            Lava.instance.track(track)
            LogStash.v(
                message = "Lava Analytics event: ${trackingEvent.event}, event_parameters: ${trackingEvent.parameters}",
                function = "logPurchaseEvent",
                partnerTag = partnerTag,
                tags = "Logging Purchase Event",
                params = trackingEvent.parameters ?: mapOf(),
                module = "Lava_Analytics"
            )
        }
    }

    private fun getUserParamsForTrack(): Map<String, String> {
        val userParams = mutableMapOf<String, String>()
        userParams["ticketing_id"] = UserProvider.ticketingId ?: ""
        userParams["analytics_id"] = UserProvider.analyticsId ?: ""
        userParams["subscriber_id"] = UserProvider.subscriberId ?: ""
        userParams["user_id"] = UserProvider.userId ?: ""
        userParams["installation_id"] = UserProvider.installationId ?: ""
        return userParams
    }
}
