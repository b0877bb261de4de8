/*
 * Holds a settings repository reference as a single injectable value.
 */
package com.torsano.clips2

import com.torsano.settingsrepository.SettingsRepository

internal class SettingsRepositoryWrapper(
    val settingsRepository: SettingsRepository,
)
