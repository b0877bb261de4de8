/*
 * Defines the analytics events that Judo.track builds and flush sends together as one batch.
 * Register is built after setPushToken, Identify after identify, and Screen each time screenViewed
 * runs. Every kind shares the identity fields and a Context, and each class gets a Moshi-generated
 * adapter.
 */
package app.judo.sdk.api.analytics

import android.os.Build
import com.squareup.moshi.JsonClass

/**
 * The events sent to the analytics ingest in a batch. The JSON names the kind in "type".
 */
sealed class AnalyticsEvent {
    /**
     * A fresh random UUID for each event, made by Judo.track.
     */
    abstract val id: String
    abstract val anonymousID: String
    /**
     * Null whenever no user ID is stored in the SDK's preferences.
     */
    abstract val userID: String?
    abstract val timestamp: String
    abstract val context: Context

    /**
     * Device.id carries the anonymous ID, and locale is the default Locale's language tag.
     */
    @JsonClass(generateAdapter = true)
    data class Context(val device: Device, val locale: String, val os: OS = OS()) {
        @JsonClass(generateAdapter = true)
        data class Device(val id: String, val token: String?)

        /**
         * Filled on the device itself; version falls back to empty when Build.VERSION.RELEASE is
         * null.
         */
        @JsonClass(generateAdapter = true)
        data class OS(val name: String = "Android", val version: String = Build.VERSION.RELEASE ?: "")
    }

    @JsonClass(generateAdapter = true)
    data class Register(
        override val id: String,
        override val anonymousID: String,
        override val userID: String?,
        override val timestamp: String,
        override val context: Context
    ) : AnalyticsEvent()

    @JsonClass(generateAdapter = true)
    data class Screen(
        override val id: String,
        override val anonymousID: String,
        override val userID: String?,
        override val timestamp: String,
        override val context: Context,
        val properties: Properties
    ) : AnalyticsEvent() {
        /**
         * name is empty when the screen has none; the experience fields tie the view to one
         * revision.
         */
        @JsonClass(generateAdapter = true)
        data class Properties(
            val id: String,
            val name: String,
            val experienceID: String,
            val experienceName: String,
            val experienceRevisionID: String
        )
    }

    /**
     * traits is a copy of the caller's map, taken when identify runs.
     */
    @JsonClass(generateAdapter = true)
    data class Identify(
        override val id: String,
        override val anonymousID: String,
        override val userID: String?,
        override val timestamp: String,
        override val context: Context,
        val traits: Map<String, Any>
    ) : AnalyticsEvent()
}
