/*
 * Stores the user's custom attributes and followed categories as JSON text and the locale as a
 * plain string in its own private SharedPreferences file. Writes use apply, and reads fall back to
 * empty when a value is absent or unreadable.
 */
package com.torsano.profile

import android.content.Context
import com.torsano.domain.usecases.attributes.UserAttributes
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The user's attributes on this device (custom attributes, followed categories, locale), kept in
 * their own SharedPreferences under the [UserAttributes] keys; cleared when the user changes.
 */
class ProfileLocalStore(context: Context, private val json: Json) {
    private val preferences = context.getSharedPreferences("StorytellerUserAttributes", Context.MODE_PRIVATE)

    /**
     * A missing or undecodable value reads as an empty map, and setting one writes the whole map
     * over the old one.
     */
    var customAttributes: Map<String, String>
        get() = read(UserAttributes.KEY_USER_ATTRIBUTES) ?: emptyMap()
        set(value) = preferences.edit().putString(UserAttributes.KEY_USER_ATTRIBUTES, json.encodeToString(value)).apply()

    var followedCategories: Set<String>
        get() = read(UserAttributes.KEY_USER_FOLLOWED_CATEGORIES) ?: emptySet()
        set(value) = preferences.edit().putString(UserAttributes.KEY_USER_FOLLOWED_CATEGORIES, json.encodeToString(value)).apply()

    var locale: String?
        get() = preferences.getString(UserAttributes.KEY_LOCALE, null)
        set(value) = preferences.edit().putString(UserAttributes.KEY_LOCALE, value).apply()

    /**
     * Removes every key in this file, the locale included.
     */
    fun clear() = preferences.edit().clear().apply()

    /**
     * A parse failure, a blank string among them, gives null instead of throwing.
     */
    private inline fun <reified T> read(key: String): T? =
        preferences.getString(key, null)?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }
}
