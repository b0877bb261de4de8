package com.melrarex.lavasdk

import org.json.JSONException
import org.json.JSONObject
import java.time.Instant

/** The kinds of personal-information use a user can consent to; each SDK call names the ones it needs. */
enum class LavaPIConsentFlag { StrictlyNecessary, Functional, PerformanceAndLogging }

enum class LavaLogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, NONE }

data class LavaUser(val email: String)

/** One tracked event: the action and its metadata. */
class Track {
    var action: String? = null
    var metadata: Map<String, String>? = null
}

data class UserProfile(val firstName: String?, val lastName: String?, val birthday: String?)

data class InboxMessage(
    val messageId: String,
    val title: String?,
    val payload: String?,
    val read: Boolean,
    val createdAt: Instant,
    val expiresAt: Instant,
) {
    /** The push data that opens this message as its push did; the payload holds its body and link. */
    fun toNotificationData(): Map<String, String> {
        val content = try { JSONObject(payload ?: "{}") } catch (e: JSONException) { JSONObject() }
        val message = JSONObject().put("inbox_message", true).put("inbox_message_id", messageId).put("title", title)
            .put("body_content", content.optString("body", null)).put("lava_notification_url", content.optString("url", null))
        return mapOf("message" to message.toString())
    }
}

/** How a consent manager's custom categories map onto Lava's consent flags. */
enum class LavaConsent(val mapping: Map<String, LavaPIConsentFlag>) {
    OneTrustDefaultConsentMapping(
        mapOf(
            "C0001" to LavaPIConsentFlag.StrictlyNecessary,
            "C0002" to LavaPIConsentFlag.PerformanceAndLogging,
            "C0003" to LavaPIConsentFlag.Functional,
        )
    )
}
