/*
 * Factory that creates a new MutableStateFlow seeded with Settings.DEFAULT each time it is
 * invoked.
 */
package com.torsano.settings2

import com.torsano.domain.settings.entities.Settings
import kotlinx.coroutines.flow.MutableStateFlow

internal object SettingsStateFlow : () -> MutableStateFlow<Settings> {
    override fun invoke(): MutableStateFlow<Settings> = MutableStateFlow(Settings.DEFAULT)
}
