package com.torsano.settings

import com.torsano.data.settings.theme.SettingsTheme

/** The theme the server's settings give, for the screens that draw with it. */
class SettingsThemeGetUseCase internal constructor(private val settingsHolder: SettingsHolder) {
    /** The settings' theme, or an empty one before settings loaded. */
    fun get(): SettingsTheme = getTheme() ?: SettingsTheme(null, null, null)

    fun getTheme(): SettingsTheme? = settingsHolder.get()?.theme
}
