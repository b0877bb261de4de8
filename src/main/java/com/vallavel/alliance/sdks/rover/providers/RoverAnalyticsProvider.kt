/*
 * Sends "view" tracking events from the app's main store to the Rover campaigns event queue. start
 * subscribes a block subscriber to the store's trackingState. Each state that has both an event
 * and a source, with event type view, is turned into a named event with an attribute map and
 * handed to the queue. The queue is looked up once, when the object is first initialized. If that
 * lookup yields null, events are only written to the log.
 */
package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState

import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.core.events.EventQueueServiceInterface
import io.rover.campaigns.core.events.domain.Event

import java.lang.ref.WeakReference

import org.apache.commons.text.WordUtils
import org.rekotlin.BlockSubscriber

import timber.log.Timber

/**
 * Forwards tracked view events from the tracking state to the Rover event queue
 */
object RoverAnalyticsProvider {

    /**
     * This is evaluated once. If RoverCampaigns.shared is null when the object is first touched,
     * it stays null and no events are ever queued.
     */
    private val eventQueue: EventQueueServiceInterface? = RoverCampaigns.shared?.resolve(
        EventQueueServiceInterface::class.java)

    fun start() {
        CoreModule.mainStore.subscribe(
            trackingSubscriber
        ) { subscription ->
            subscription.select { state -> state.trackingState }
        }
    }

    /**
     * Null states, states missing an event or a source, and any event type other than view are
     * dropped without logging.
     */
    private val trackingSubscriber = BlockSubscriber<TrackingState?> { trackingState ->
        if (trackingState == null) return@BlockSubscriber

        val event = trackingState.event
        val source = trackingState.source
        if (event == null || source == null) {
            return@BlockSubscriber
        }

        val provider = WeakReference(RoverAnalyticsProvider).get()
        when(event) {
            TrackingEventType.view -> provider?.logEvent(trackingState)
            else -> return@BlockSubscriber
        }
    }

    internal fun logEvent(trackingState: TrackingState) {

        // For example, a state with contentType set becomes "select_content", and one without
        // becomes "screen_view".
        val nameOfEvent = if (trackingState.contentType == null) SCREEN_VIEW else SELECT_CONTENT

        // Apply right analytics attributes by event and build them
        val attributesMap: MutableMap<String, String> = mutableMapOf()
        // Only non-null fields become attributes, so the map can be empty; each key comes from the
        // enum's string.
        trackingState.id?.let {
            attributesMap[AnalyticsAttributeName.id.string] = it
        }
        trackingState.name?.let {
            attributesMap[AnalyticsAttributeName.name_.string] = it
        }
        trackingState.persona?.let {
            attributesMap[AnalyticsAttributeName.persona.string] = it
        }
        trackingState.title?.let {
            attributesMap[AnalyticsAttributeName.title.string] = makeDashedStringHumanReadable(it)
        }
        trackingState.contentType?.let {
            attributesMap[AnalyticsAttributeName.contentType.string] = it.toString()
        }

        // finally log out the event
        eventQueue?.let {
            val event = Event(
                name = nameOfEvent,
                attributes = attributesMap
            )
            // The Timber line below runs even when the queue is null, so the log shows events that
            // were never queued.
            it.trackEvent(event)
        }
        Timber.i("logEvent eventName=$nameOfEvent\t\t$attributesMap")
    }

    // Rover Analytic Attributes
    enum class AnalyticsAttributeName(val string: String) {
        /**
         * Each entry's string is the key used in the attribute map sent to Rover.
         */
        id("id"),
        contentType("content_type"),
        name_("name"),
        persona("persona"),
        title("title")
    }

    private const val SELECT_CONTENT = "select_content"
    private const val SCREEN_VIEW = "screen_view"

    /**
     * For example, "buy-Cta-now" becomes "buy Cta now", then "buy CTA now", then "Buy CTA Now".
     * The "Cta" match is case-sensitive, so "cta" stays "Cta" after capitalizing.
     */
    private fun makeDashedStringHumanReadable(string: String) : String {
        return WordUtils.capitalize(string.replace("-", " ").replace("Cta", "CTA"))
    }
}
