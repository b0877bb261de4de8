package com.torsano.data

import com.torsano.domain.settings.entities.Settings

interface SettingsSource {
    suspend fun getSettings(): Settings
}
