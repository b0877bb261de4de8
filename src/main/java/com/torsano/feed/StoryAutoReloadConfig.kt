/*
 * Holds whether stories auto-reload, the delay in milliseconds and an optional theme; DEFAULT
 * turns reloading off.
 */
package com.torsano.feed

import com.torsano.data.settings.theme.SettingsTheme

internal data class StoryAutoReloadConfig(val enabled: Boolean, val durationMs: Long, val theme: SettingsTheme?) {
    companion object {
        val DEFAULT = StoryAutoReloadConfig(false, 0, null)
    }
}
