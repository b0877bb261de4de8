/*
 * Bundles a single theme provider as one immutable value.
 */
package com.torsano.pollview

import com.torsano.settings.ThemeProvider

internal class PollThemeState(
    val themeHolder: ThemeProvider,
)
