/*
 * Captures every argument ContentScreen needs, so that composable can later be rendered from a
 * plain object with a composable invoke.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.settings.theme.SettingsTheme

class ContentScreenContent(
    private val content: SwitcherViewModel.FollowingUiState.Content,
    private val state: StorytellerEmbeddedClipsState,
    private val modifier: Modifier,
    private val theme: SettingsTheme,
    private val onAction: (SettingsTheme.Behavior.Following.EmptyState.Action) -> Unit,
    private val onRefresh: () -> Unit
) {
    @Composable
    fun invoke() {
    // The arguments are passed by position, so their order must match ContentScreen's parameter
    // order.
    ContentScreen(content, state, modifier, theme, onAction, onRefresh)
}

}
