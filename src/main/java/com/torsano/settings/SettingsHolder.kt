package com.torsano.settings

import com.torsano.domain.entities.Error
import com.torsano.domain.settings.entities.Settings

/**
 * Loads the SDK settings from the server and keeps the last loaded ones.
 */
internal interface SettingsHolder {
    suspend fun fetchSettings(onSuccess: () -> Unit, onError: (Error) -> Unit)

    fun get(): Settings?
}
