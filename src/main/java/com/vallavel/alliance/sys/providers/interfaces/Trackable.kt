package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import org.json.JSONObject
import org.rekotlin.Action

/**
 * An analytics bridge that renames events through a mapping from its component's configuration
 * (e.g. "outbound_analytics_mapping"). The mapping is keyed by the source event name; each entry
 * names the target event and, optionally, which source parameter fills each target parameter:
 * {"screen_view": {"event": "page_view", "parameters": {"page": "name"}}}. An event with no entry
 * is not passed on; an entry without "parameters" passes all of them on.
 */
interface Trackable {

    fun evaluate(eventName: String, event: Map<String, String>, mapping: JSONObject?): TrackingEvent? =
        eventName.evaluate(event, mapping)?.let { TrackingEvent(it.event, it.parameters) }

    fun String.evaluate(params: Map<String, Any>?, mapping: JSONObject?): Rule? {
        val rule = mapping?.optJSONObject(this) ?: return null
        val source = params.orEmpty().mapValues { it.value.toString() }
        val names = rule.optJSONObject("parameters")
        val parameters = names?.keys()?.asSequence()?.mapNotNull { key ->
            source[names.optString(key)]?.let { key to it }
        }?.toMap() ?: source
        return Rule(rule.optString("event").ifEmpty { this }, parameters)
    }

    fun fireTracking(action: Action) = CoreModule.mainStore.dispatchMainThread(action)

    /** A mapped event, as a bridge passes it on. */
    data class TrackingEvent(val event: String, val parameters: Map<String, String>?)

    /** The mapping's rule for one event (a type of its own, as the two evaluate forms share a JVM signature otherwise). */
    data class Rule(val event: String, val parameters: Map<String, String>?)
}
