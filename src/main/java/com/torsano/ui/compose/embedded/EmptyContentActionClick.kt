/*
 * Binds one fixed empty-state action to a handler and exposes the pair as a no-argument callback
 * that passes that action on each invoke.
 */
package com.torsano.ui.compose.embedded

import com.torsano.data.settings.theme.SettingsTheme

class EmptyContentActionClick(
    private val onAction: (SettingsTheme.Behavior.Following.EmptyState.Action) -> Unit,
    private val action: SettingsTheme.Behavior.Following.EmptyState.Action
) : () -> Unit {
    override fun invoke() {
        onAction(action)
    }
}
