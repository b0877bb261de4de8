package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.settings.SettingsRepositoryImpl

internal class SettingsEnabledLambda(private val host: StoryFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        // Both casts throw if the component or repository is another implementation.
        val component = host.playerComponent as StorytellerComponentImpl
        val settingsRepository = component.appComponent.settingsProvider.get() as SettingsRepositoryImpl
        val settings = settingsRepository.currentSettings()
        // Search stays disabled until settings have loaded, because missing settings read as
        // false.
        return settings?.enableSearch ?: false
    }
}
