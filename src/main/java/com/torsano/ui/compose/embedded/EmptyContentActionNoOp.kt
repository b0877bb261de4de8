/*
 * Holds a private lambda that accepts an empty-state action and discards it.
 */
package com.torsano.ui.compose.embedded

import com.torsano.data.settings.theme.SettingsTheme

private val EmptyContentActionNoOp = { _: SettingsTheme.Behavior.Following.EmptyState.Action -> }
