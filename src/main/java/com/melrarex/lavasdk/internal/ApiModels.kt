/*
 * Holds the request and response bodies that ApiV2 sends and receives through Gson. Property names
 * are snake_case because Gson uses Kotlin property names as JSON keys unchanged, so renaming one
 * changes the wire format. Only UserTokenResponse carries logic: it turns a loose response into a
 * UserToken.
 */
package com.melrarex.lavasdk.internal

import java.time.Instant

/** The shapes the Lava API sends and takes. */
object ApiModels {
    data class UserTokenRequest(val app_install_id: String, val device_info: DeviceInfo?, val email: String?)

    data class DeviceInfo(
        val app_install_id: String,
        val os: String,
        val os_version: String,
        val model: String,
        val push_token: String?,
    )

    data class UserToken(val token: String, val expires_at: Instant, val user_id: String)

    data class UserTokenResponse(val token: String?, val expires_at: String?, val user_id: String?) {
        /**
         * Returns null when token is null or empty, or when either other field is null. expires_at
         * must parse with Instant.parse as an ISO-8601 UTC instant ending in Z; otherwise
         * DateTimeParseException propagates.
         */
        fun toUserToken(): UserToken? =
            if (token.isNullOrEmpty() || expires_at == null || user_id == null) null
            else UserToken(token, Instant.parse(expires_at), user_id)
    }

    data class TrackEvent(
        val tracker_type: String,
        val category: String?,
        val action: String?,
        val metadata: Map<String, String>?,
        val app_install_id: String,
    )

    data class Profile(val first_name: String?, val last_name: String?, val birthday: String?)

    data class InboxItem(
        val id: String,
        val title: String?,
        val payload: String?,
        val read: Boolean,
        val created_at: String,
        val expires_at: String,
    )

    /**
     * read defaults to null, and Gson skips null fields by default, so a delete body carries only
     * the ids.
     */
    data class InboxUpdate(val ids: List<String>, val read: Boolean? = null)

    /**
     * Each *_field property defaults to the key name of the property it pairs with, for example
     * arg_value_field is "arg_value".
     */
    data class AppArgRaw(
        val arg_type: String?,
        val arg_name: String?,
        val arg_value: String?,
        val arg_display_text: String?,
        val loading_msg: String?,
        val default_loading_msg: String?,
        val arg_type_field: String = "arg_type",
        val arg_value_field: String = "arg_value",
        val loading_msg_field: String = "loading_msg",
        val default_loading_msg_field: String = "default_loading_msg",
        val arg_dependencies: List<ArgDependencyRaw>?,
    )

    data class ArgDependencyRaw(val arg_name: String?, val arg_value: String?, val arg_value_field: String = "arg_value")
}
