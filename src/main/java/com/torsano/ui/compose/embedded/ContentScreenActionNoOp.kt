/*
 * Holds a private lambda that accepts an empty-state action and ignores it.
 */
package com.torsano.ui.compose.embedded

import com.torsano.data.settings.theme.SettingsTheme

private val ContentScreenActionNoOp = { _: SettingsTheme.Behavior.Following.EmptyState.Action -> }
