/*
 * Receives Storyteller SDK callbacks and turns selected user activity into app tracking events.
 * Opened clip, story and page events and action-button taps are each serialized with a filtered
 * Gson into a generic map. The map is evaluated against the component's inbound analytics mapping,
 * and a matching rule is dispatched with the component's partner tag. The Gson instance and
 * component config are set up once at construction and reused for every event. Links that lead
 * into the app go to safeLaunchUrl, and the other delegate callbacks only log.
 */
package com.vallavel.alliance.sdks.storyteller.providers

import android.graphics.Bitmap
import android.webkit.WebView
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction
import com.vallavel.alliance.sys.util.android.safeLaunchUrl
import com.google.common.reflect.TypeToken
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.UserActivity.EventType
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.ui.list.StorytellerDelegate
import timber.log.Timber

class StorytellerAnalyticsDelegate : StorytellerDelegate, Trackable{

    /**
     * Looked up once when the delegate is created. If it is null, trackPartnerEvent drops every
     * event.
     */
    private var storytellerComponent = ComponentProvider.component("story_teller_init")
    private var gson: Gson

    init {
        // serializeNulls keeps null-valued fields as entries, so the map from getEventParams still
        // has their keys. The exclusion strategy removes fields before serialization.
        gson = GsonBuilder()
            .serializeNulls() //To serialize values that have null, they're excluded by default
            .setExclusionStrategies(STExclusionStrategy())
            .create()
    }

    // Skips fields whose types are neither basic values, collections nor Storyteller domain models
    inner class STExclusionStrategy : ExclusionStrategy {
        /**
         * No class is skipped by type. All filtering happens per field in shouldSkipField.
         */
        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            // Here you can exclude a specific class by name
            return false
        }

        /**
         * The declared class name must match exactly, so subtypes are not matched. For example, a
         * field declared as ArrayList or Double is skipped, while one declared as List or Integer
         * is kept.
         */
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            val type = f.declaredClass.name
            val isKnownFieldType = (
                    type == "java.lang.String" ||
                            type == "java.lang.Integer" ||
                            type == "java.lang.Long" ||
                            type == "java.lang.Boolean" ||
                            type == "java.lang.Float" ||
                            type == "long" ||
                            type == "int" ||
                            type == "boolean" ||
                            type == "java.util.Map" ||
                            type == "java.util.List" ||
                            type == "android.util.ArrayMap"
                    )

            // Any type under com.torsano.domain is kept, and Gson serializes its fields with
            // the same rules.
            val fieldClass = type.startsWith("com.torsano.domain")
            // For example, a field of declared type android.graphics.Bitmap reaches here and is
            // skipped.
            if (!isKnownFieldType && !fieldClass) {
                // Here you can exclude a field based on its type
                return true
            }

            return false
        }
    }

    override fun configureWebView(view: WebView, url: String?, favicon: Bitmap?) {
        Timber.v("configureWebView Storyteller")
    }

    override fun getAd(
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (ad: StorytellerAd) -> Unit,
        onError: () -> Unit
    ) {
        // Neither onComplete nor onError is invoked.
        Timber.v("getAd Storyteller")
    }

    override fun userNavigatedToApp(url: String) {
        safeLaunchUrl(CoreModule.appContext, url, false, true)
    }

    override fun categoryFollowActionTaken(category: Category, isFollowing: Boolean) {
        Timber.v("categoryFollowActionTaken Storyteller")
    }


    /**
     * All other event types are ignored and produce no tracking.
     */
    override fun onUserActivityOccurred(type: EventType, data: UserActivity) {
        when (type) {
            EventType.OPENED_CLIP -> {
                trackPartnerEvent(type, data)
            }
            EventType.OPENED_STORY -> {
                trackPartnerEvent(type, data)
            }
            EventType.OPENED_PAGE -> {
                trackPartnerEvent(type, data)
            }
            EventType.ACTION_BUTTON_TAPPED -> {
                trackPartnerEvent(type, data)
            }
            else -> {}
        }
    }

    /** maps the event through the inbound analytics mapping and fires the resulting tracking event */
    private fun trackPartnerEvent(type: EventType, data: UserActivity) {

        // if we couldn't populate a component config for whatever reason, return
        val component = storytellerComponent ?: return

        // This may be null. When serialization fails, paramMap is null too, and both are passed to
        // evaluate as they are.
        val onEvent = component?.getJsonConfiguration("inbound_analytics_mapping")
        val paramMap = getEventParams(data)

        // evaluate is called on the event type's string form. Only a non-null result leads to
        // fireTracking, which carries the rule's event name and parameters.
        val rule = type.toString().evaluate(paramMap, onEvent)
        rule?.let {
            component?.let {
                fireTracking(
                    EventTrackingAction(
                        rule.event,
                        component.getStringConfiguration("partner_tag"),
                        rule.parameters
                    )
                )
            }

        }
    }

    private fun getEventParams(data: UserActivity): Map<String, Any>?{
        return try {
            // Serialize the user activity to a JSON string
            val json = gson.toJson(data)

            // Deserialize back into a generic map
            val type = object : TypeToken<Map<String, Any>>() {}.type
            gson.fromJson(json, type)
        } catch (ex: Exception) {
            LogStash.e(
                "Failed to convert UserActivityData to JSON",
                tag = "StorytellerAnalyticsDelegate",
                subtag = "getEventParams",
                eventType = "Storyteller",
                requestUrl = "Storyteller",
                errorCause = ex
            )
            // Any serialization failure is logged and returns null instead of throwing, so the
            // caller still calls evaluate with no parameters.
            null
        }
    }

}
