/*
 * Forwards the app's redux state to Firebase Analytics. After start() subscribes to the main
 * store, each user-state change rewrites the Firebase user id and user properties, and each
 * tracking-state change becomes at most one Firebase event. For that event, getEventName picks the
 * name, shouldNotTrack filters out some event types, and logEvent fills a Bundle from the state's
 * optional fields before sending it. String values pass through asFirebaseString, which cuts them
 * to 100 characters.
 */
package com.vallavel.alliance.sys.providers.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.AuthState
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import com.vallavel.alliance.sys.redux.state.UserState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.Event
import com.google.firebase.analytics.FirebaseAnalytics.Param
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.apache.commons.text.WordUtils
import org.rekotlin.BlockSubscriber
import timber.log.Timber

object FirebaseAnalyticsProvider {

    /**
     * Each entry maps to the snake_case key written into event params and user properties; only
     * the string reaches Firebase, so changing a string changes the reported key.
     */
    enum class AnalyticsAttributeName(val string: String) {
        // user properties
        ticketingId("ticketing_id"),
        pushId("push_id"),
        favoriteTeam("favorite_team"),

        locationOn("location_on"),
        notificationsOn("notifications_on"),
        loggedIn("logged_in"),

        id("id"),
        nameAttribute("name"),

        persona("persona"),

        title("title"),

        secondsConsumed("seconds_consumed"),

        // marketing media analytics data stuff
        campaignTitle("campaign_title"),
        campaignId("campaign_id"),
        campaignCode("campaign_code"),
        code("code"),
        positionOnScreen("position_on_screen"),
        orderInPosition("order_in_position"),
        cardSize("card_size"),

        cameFrom("came_from")
    }

    /**
     * Resolved on first use, so the Firebase instance is fetched only when the first user update
     * or event arrives.
     */
    internal val analytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }

    /**
     * Each store update of the selected slice is passed straight to the matching handler on this
     * object.
     */
    private val userSubscriber = BlockSubscriber<UserState> { setUserAttributes(it) }
    private val authSubscriber = BlockSubscriber<AuthState> { }
    private val trackingSubscriber = BlockSubscriber<TrackingState> { logEvent(it) }

    /**
     * Needs the main store to exist; each subscription selects one slice, so each subscriber
     * receives only that state.
     */
    fun start() {
        CoreModule.mainStore.subscribe(authSubscriber) { subscription -> subscription.select { it.authState } }
        CoreModule.mainStore.subscribe(userSubscriber) { subscription -> subscription.select { it.userState } }
        CoreModule.mainStore.subscribe(trackingSubscriber) { subscription -> subscription.select { it.trackingState } }
    }

    /**
     * Returns null when source or event is missing, which makes logEvent drop the event. Login,
     * share and view map to Firebase's own names: a view with no content type is a screen_view,
     * and one with a content type is a select_content. media_consumed becomes source abbreviation
     * plus content type, e.g. "x_media_duration_video". Any other type becomes source plus event
     * name, e.g. "x_tap".
     */
    internal fun getEventName(state: TrackingState): String? {
        var sourceEventName: String = state.source?.abbreviation() ?: return null
        val eventTypeName: String = state.event?.toString() ?: return null

        val eventName =
            if (state.event == TrackingEventType.login) {
                Event.LOGIN
            } else if (state.event == TrackingEventType.view) {
                if (state.contentType == null) {
                    Event.SCREEN_VIEW
                } else {
                    Event.SELECT_CONTENT
                }
            } else if (state.event == TrackingEventType.share) {
                Event.SHARE
            } else if (state.event == TrackingEventType.media_consumed) {
                "${sourceEventName}_media_duration_${state.contentType}"
            } else if (state.event == TrackingEventType.judo_view) {
                "judo_screen_view"
            } else if (state.event == TrackingEventType.partner_event) {
                state.name ?: return null
            } else {
                "${sourceEventName}_$eventTypeName"
            }

        return eventName

    }

    internal fun logEvent(state: TrackingState) {
        // The name is resolved before the filter, so an event with no source is dropped whatever
        // its type.
        val eventName: String = getEventName(state) ?: return

        if (shouldNotTrack(state.event)) {
            return
        }

        val bundle: Bundle = bundleOf()

        state.id?.let { bundle.putString(AnalyticsAttributeName.id.string, it.asFirebaseString()) }
        state.name?.let { bundle.putString(AnalyticsAttributeName.nameAttribute.string, it.asFirebaseString()) }
        state.persona?.let { bundle.putString(AnalyticsAttributeName.persona.string, it.asFirebaseString()) }
        // Titles are made readable first, then cut to 100 characters.
        state.title?.let { bundle.putString(AnalyticsAttributeName.title.string, it.makeDashedStringHumanReadable().asFirebaseString()) }

        state.secondsConsumed?.let { bundle.putInt(AnalyticsAttributeName.secondsConsumed.string, it) }

        // marketing testing params
        state.marketingCardGroupAnalyticsTitle?.let { bundle.putString(AnalyticsAttributeName.campaignTitle.string, it.asFirebaseString()) }
        state.marketingCardGroupAnalyticsId?.let { bundle.putString(AnalyticsAttributeName.campaignId.string, it.asFirebaseString()) }
        state.marketingCardGroupCode?.let { bundle.putString(AnalyticsAttributeName.campaignCode.string, it.asFirebaseString()) }
        state.marketingCardCode?.let { bundle.putString(AnalyticsAttributeName.code.string, it.asFirebaseString()) }
        // Positions are held zero-based in state and reported one-based: position 0 is sent as 1.
        state.marketingCardGroupPosition?.let { bundle.putInt(AnalyticsAttributeName.positionOnScreen.string, it + 1) }
        state.marketingCardOrder?.let { bundle.putInt(AnalyticsAttributeName.orderInPosition.string, it + 1) }
        state.marketingCardGroupAnalyticsCardSize?.let { bundle.putString(AnalyticsAttributeName.cardSize.string, it.asFirebaseString()) }

        state.cameFrom?.let { bundle.putString(AnalyticsAttributeName.cameFrom.string, it.asFirebaseString()) }

        state.contentType?.let {
            bundle.putString("content_type", it.toString())
            // item_id copies the title already written above, so it carries the readable, cut
            // title, or null when the state has no title.
            bundle.putString("item_id", bundle.getString(AnalyticsAttributeName.title.string))
        }

        // WRITING A SCREEN VIEW
        // screen name and class are both taken from the name attribute
        if (eventName == Event.SCREEN_VIEW) {
            // Both read back the bundled name, so they are null when the state had no name.
            bundle.putString(Param.SCREEN_NAME, bundle.getString(AnalyticsAttributeName.nameAttribute.string))
            bundle.putString(Param.SCREEN_CLASS, bundle.getString(AnalyticsAttributeName.nameAttribute.string))
        }

        // WRITING A SHARE EVENT
        if (eventName == Event.SHARE) {
            bundle.putString("method", "app")
        }

        Timber.i("logEvent eventName=${eventName}\t\t$bundle")
        analytics.logEvent(eventName, bundle)
    }

    internal fun setUserAttributes(state: UserState) {
        Timber.i("setUserAttributes state=$state")

        // The ticketing id serves both as the Firebase user id and as a user property. Every
        // user-state update rewrites all properties, so a null field in the new state is passed on
        // as null.
        analytics.setUserId(state.ticketingId)

        analytics
            .setUserProperty("os", "android")

        analytics
            .setUserProperty(AnalyticsAttributeName.ticketingId.string, state.ticketingId)

        analytics
            .setUserProperty(AnalyticsAttributeName.favoriteTeam.string, state.favoriteTeam)

        analytics
            .setUserProperty(AnalyticsAttributeName.pushId.string, state.pushId)

        // A null or false flag reports "false"; only an explicit true gives "true".
        analytics
            .setUserProperty(AnalyticsAttributeName.locationOn.string, (state.locationEnabled == true).toString())

        analytics
            .setUserProperty(AnalyticsAttributeName.notificationsOn.string, (state.notificationsEnabled == true).toString())
    }

    /**
     * Returns true for the types that are never sent, including a null event.
     */
    private fun shouldNotTrack(event: TrackingEventType?): Boolean {
        return when (event) {
            TrackingEventType.media_state_update,
            TrackingEventType.adobe_view,
            TrackingEventType.adobe_action,
            null -> true
            else -> false
        }
    }

}

/**
 * Dashes become spaces before "Cta" is raised and each word is capitalised. For example,
 * "Cta-button" gives "CTA Button". A lowercase "cta" is not matched, so "watch-cta" gives "Watch
 * Cta".
 */
private fun String.makeDashedStringHumanReadable(): String {
    return WordUtils.capitalize(
        this
            .replace("-", " ")
            // if the phrase contains "Cta", just make it "CTA"
            .replace("Cta", "CTA")
    )
}

/**
 * A 150-character string keeps its first 100 characters; shorter strings are returned unchanged.
 */
private fun String.asFirebaseString(): String {
    // values are cut to at most 100 characters
    return if (
        this.length > 100
    ) {
        this.take(100)
    } else {
        this
    }
}
