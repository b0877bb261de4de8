/*
 * Bundles all app settings into one serializable value, and the companion object supplies a
 * ready-made default.
 */
package com.torsano.domain.settings.entities

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.Serializable

/**
 * Only the two flags have defaults, so decoding may omit them; theme, though nullable, has no
 * default.
 */
@Serializable
data class Settings(
  val shareMethod: ShareMethod,
  val adSource: AdSource,
  val sharingInstructions: SharingInstructions,
  val adConfig: AdConfiguration,
  val enableSearch: Boolean = false,
  val enableCaptionsInClips: Boolean = false,
  val theme: SettingsTheme?
) {
  companion object {
    /**
     * The default theme is an instance with three null values rather than a null theme.
     */
    val DEFAULT = Settings(
      shareMethod = ShareMethod.LINK,
      adSource = AdSource.NoAds,
      adConfig = AdConfiguration(),
      enableSearch = false,
      enableCaptionsInClips = false,
      theme = SettingsTheme(null, null, null),
      sharingInstructions = SharingInstructions("", "", PollSharingInstructions(), "", ClipSharingInstructions())
    )
  }
}
