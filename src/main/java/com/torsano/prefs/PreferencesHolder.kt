/*
 * Keeps the SDK's settings, the current user and the user's status in one private
 * SharedPreferences file, with objects stored as JSON text through the given Json. Every write
 * goes through apply, so it is queued rather than committed before the call returns. Reads decode
 * through one helper that turns a missing, blank or unparsable value into null. The several user
 * getters all return what currentUser decodes from KEY_USER.
 */
package com.torsano.prefs

import android.content.Context
import android.content.SharedPreferences
import com.torsano.domain.entities.Environment
import com.torsano.domain.entities.UserInput
import com.torsano.domain.entities.UserStatusStore
import com.torsano.preferences.ReadStatusService
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.UUID

/**
 * SharedPreferences-backed [PreferenceService]. Keys are the "StorytellerPrefs.PREFS_KEY_*" names
 * the SDK reads directly.
 */
class PreferencesHolder(
    context: Context,
    val json: Json,
) : PreferenceService, ReadStatusService {

    override val preferences: SharedPreferences =
        context.getSharedPreferences("StorytellerPrefs", Context.MODE_PRIVATE)

    fun setApiKey(apiKey: String) =
        preferences.edit().putString(KEY_API_KEY, apiKey).apply()

    fun setEnvironment(environment: Environment) =
        preferences.edit().putString(KEY_ENVIRONMENT, environment.serializedValue).apply()

    fun currentUser(): UserInput? = decode(preferences.getString(KEY_USER, null))

    fun currentInput(): UserInput? = currentUser()

    fun currentUserInput(): UserInput? = currentUser()

    override fun userInput(): UserInput? = currentUser()

    fun setUser(user: UserInput) =
        preferences.edit().putString(KEY_USER, json.encodeToString(user)).apply()

    fun saveDefaultUser(user: UserInput) =
        preferences.edit().putString(KEY_DEFAULT_USER, json.encodeToString(user)).apply()

    fun setEnabled(enabled: Boolean) =
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply()

    override fun status(): UserStatusStore = userStatusStore()

    override fun save(store: UserStatusStore) = saveUserStatusStore(store)

    fun saveUserStatusStore(store: UserStatusStore) =
        preferences.edit().putString(KEY_USER_STATUS_STORE, json.encodeToString(store)).apply()

    /**
     * A missing or unreadable store reads as UserStatusStore.EMPTY, so callers never get null
     * here.
     */
    fun userStatusStore(): UserStatusStore =
        decode<UserStatusStore>(preferences.getString(KEY_USER_STATUS_STORE, null)) ?: UserStatusStore.EMPTY

    /** The player setting sent with ad requests: the stored user's external id. */
    fun getSettingsValue(): String? = currentUser()?.externalId

    /**
     * The first call makes a random UUID and stores it, so later calls return that same id; clear
     * keeps it because KEY_DEVICE_ID is in KEPT_KEYS.
     */
    override fun getDeviceId(): String =
        preferences.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_DEVICE_ID, it).apply() }

    /**
     * The device id joined by a dash to the current milliseconds, so two calls in the same
     * millisecond give the same string.
     */
    override fun requestIdentifier(): String = "${getDeviceId()}-${System.currentTimeMillis()}"

    /**
     * Drops the user's state; the API key, environment, default user and device id stay.
     */
    fun clear() {
        val editor = preferences.edit()
        // The keys are read before any removal, and all removals go into one editor and apply
        // together.
        preferences.all.keys.filter { it !in KEPT_KEYS }.forEach { editor.remove(it) }
        editor.apply()
    }

    /**
     * Null, empty or whitespace input gives null without parsing, and any decode exception is
     * caught into null, so corrupt JSON reads as absent.
     */
    private inline fun <reified T> decode(value: String?): T? =
        value?.takeIf { it.isNotBlank() }?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }

    companion object {
        const val KEY_API_KEY = "StorytellerPrefs.PREFS_KEY_API_KEY"
        const val KEY_ENVIRONMENT = "StorytellerPrefs.PREFS_KEY_ENVIRONMENT"
        const val KEY_ENVIRONMENT_OVERRIDE = "StorytellerPrefs.PREFS_KEY_ENVIRONMENT_OVERRIDE"
        const val KEY_USER = "StorytellerPrefs.PREFS_KEY_USER"
        const val KEY_DEFAULT_USER = "StorytellerPrefs.PREFS_KEY_DEFAULT_USER"
        const val KEY_ENABLED = "StorytellerPrefs.PREFS_KEY_ENABLED"
        const val KEY_USER_STATUS_STORE = "StorytellerPrefs.PREFS_KEY_USER_STATUS_STORE"
        const val KEY_DEVICE_ID = "StorytellerPrefs.PREFS_KEY_DEVICE_ID"
        /**
         * KEY_USER, KEY_ENABLED and KEY_USER_STATUS_STORE are not in this set, so clear removes
         * them.
         */
        private val KEPT_KEYS = setOf(KEY_API_KEY, KEY_ENVIRONMENT, KEY_ENVIRONMENT_OVERRIDE, KEY_DEFAULT_USER, KEY_DEVICE_ID)
    }
}
