/*
 * Supplies Settings for SettingsSource by fetching them through SettingsService, unwrapping the
 * response with SettingsDto.DEFAULT as the fallback, and mapping the DTO to domain Settings.
 */
package com.torsano.settings

import com.torsano.data.SettingsSource
import com.torsano.remote.common.unwrapOrDefault
import com.torsano.domain.settings.entities.Settings
import com.torsano.remote.dtos.SettingsDto

class SettingsRepository(
    val settingsAuthorizedApiService: SettingsService,
) : SettingsSource {
    override suspend fun getSettings(): Settings {
        val response = settingsAuthorizedApiService.fetchSettings()
        val dto = response.unwrapOrDefault(SettingsDto.DEFAULT)
        return dto.toSettings()
    }
}
