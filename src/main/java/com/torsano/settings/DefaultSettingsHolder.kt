/*
 * Fetches the settings and keeps the last successful result for get() and getSettings(). Each
 * success is also published on settingsFlow, and the preferences record whether the latest fetch
 * failed. A failed fetch leaves the previously loaded settings and the flow as they were.
 */
package com.torsano.settings

import com.torsano.data.SettingsSource
import com.torsano.domain.entities.Error
import com.torsano.domain.settings.entities.Settings
import com.torsano.prefs.PreferenceService
import com.torsano.settings2.SettingsStateFlow
import kotlinx.coroutines.CancellationException

/**
 * Fetches settings through [settingsSource]; a failure is remembered in the preferences
 * ("StorytellerPrefs.PREFS_KEY_SETTINGS_FAILURE") so that the next story load fetches again.
 */
internal class DefaultSettingsHolder(
    private val settingsSource: SettingsSource,
    val preferenceService: PreferenceService,
) : SettingsHolder {

    val settingsFlow = SettingsStateFlow()

    private var loaded: Settings? = null

    override suspend fun fetchSettings(onSuccess: () -> Unit, onError: (Error) -> Unit) {
        val settings = try {
            settingsSource.getSettings()
        } catch (e: CancellationException) {
            // Rethrowing cancellation lets the coroutine stop without writing the failure flag.
            throw e
        } catch (e: Exception) {
            preferenceService.preferences.edit().putBoolean(KEY_SETTINGS_FAILURE, true).apply()
            // An exception that is already the domain Error goes through as is; any other is
            // wrapped in Error.NetworkError.
            return onError(e as? Error ?: Error.NetworkError(e))
        }
        // This is set before the flow, so a collector that calls get() already sees the new
        // settings.
        loaded = settings
        settingsFlow.value = settings
        // The flag is cleared only after a successful fetch.
        preferenceService.preferences.edit().putBoolean(KEY_SETTINGS_FAILURE, false).apply()
        onSuccess()
    }

    /**
     * Null until the first successful fetch.
     */
    override fun get(): Settings? = loaded

    fun getSettings(): Settings? = loaded

    companion object {
        /**
         * True after a failed fetch and false after a successful one; it is absent before any
         * fetch.
         */
        const val KEY_SETTINGS_FAILURE = "StorytellerPrefs.PREFS_KEY_SETTINGS_FAILURE"
    }
}
