package com.torsano.prefs

import android.content.SharedPreferences
import com.torsano.domain.entities.UserInput

/**
 * The SDK's stored state: API key, environment, user and per-user flags.
 */
interface PreferenceService {
    val preferences: SharedPreferences

    fun getSharedPreferences(): SharedPreferences = preferences

    fun userInput(): UserInput?

    fun getDeviceId(): String

    fun requestIdentifier(): String
}
