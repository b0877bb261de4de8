/*
 * Wraps a follow action with its theme and settings, so calling the object inside a composable
 * renders StorytellerFollowAction with those three values passed straight through.
 */
package com.torsano.playeractions2

import androidx.compose.runtime.Composable

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

internal class ActionBarContent(
    private val actions: FollowActionItem,
    private val theme: UiTheme.Theme,
    private val settings: SettingsTheme
) {
    @Composable
    internal operator fun invoke() {
        StorytellerFollowAction(
            action = actions,
            theme = theme,
            actionSettings = settings
        )
    }
}
