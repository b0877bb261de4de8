/*
 * Decodes the server's settings body, filling each absent key with its default, and maps the
 * result to the domain Settings.
 */
package com.torsano.remote.dtos

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.settings.entities.AdConfiguration
import com.torsano.domain.settings.entities.AdSource
import com.torsano.domain.settings.entities.Settings
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.domain.settings.entities.SharingInstructions
import kotlinx.serialization.Serializable

/**
 * The body of GET /api/app/settings/settings/default. Every key is optional.
 */
@Serializable
data class SettingsDto(
    val shareMethod: ShareMethod = ShareMethod.LINK,
    val adSource: AdSource = AdSource.NoAds,
    val sharingInstructions: SharingInstructions = SharingInstructions(),
    val adConfig: AdConfiguration = AdConfiguration(),
    val enableSearch: Boolean = false,
    val enableCaptionsInClips: Boolean = false,
    val theme: SettingsTheme? = null,
) {
    /**
     * A field-for-field copy into the domain type; a null theme stays null.
     */
    fun toSettings(): Settings = Settings(
        shareMethod = shareMethod,
        adSource = adSource,
        sharingInstructions = sharingInstructions,
        adConfig = adConfig,
        enableSearch = enableSearch,
        enableCaptionsInClips = enableCaptionsInClips,
        theme = theme,
    )

    companion object {
        // Every default: link sharing, no ads, default sharing instructions and ad configuration,
        // search and clip captions off, and no theme. It is built once with the companion, so
        // every use gets this same instance.
        val DEFAULT = SettingsDto()
    }
}
