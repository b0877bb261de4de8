/*
 * Lays out the story player's actions as a vertical lazy list, 48 dp wide with 12 dp gaps. Each
 * action is rendered through StoryPlayerActionItem with the shared theme and settings.
 */
package com.torsano.playeractions2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
internal fun actionList(
    modifier: Modifier,
    actions: StoryPlayerActions,
    theme: UiTheme.Theme,
    settings: SettingsTheme?,
) {
    LazyColumn(
        modifier =
            modifier
                .width(48.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Items are addressed by index from 0 until size, so an empty actions list composes
        // nothing.
        this.items(actions.actions.size) {
            StoryPlayerActionItem(actions.actions[it], theme, settings)
        }
    }
}
