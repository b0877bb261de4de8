/*
 * Keeps the modifier, action handler and theme for EmptyContentScreen and renders it with them, by
 * name, when its composable invoke runs.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.ui.Modifier
import com.torsano.data.settings.theme.SettingsTheme

class EmptyContentScreenContent(
    private val modifier: Modifier,
    private val onAction: (SettingsTheme.Behavior.Following.EmptyState.Action) -> Unit,
    private val theme: SettingsTheme
) {
    @androidx.compose.runtime.Composable
    fun invoke() {
    EmptyContentScreen(
        modifier = modifier,
        onAction = onAction,
        theme = theme
    )
}

}
