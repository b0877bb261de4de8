package com.torsano.colors

import com.torsano.domain.entities.theme.builders.UiTheme

/** Screen colours of a light theme: white surfaces under black text. */
object LightThemeColors {
    fun backgroundColor(theme: UiTheme.Theme): Int = theme.colors.white.primary

    fun titleColor(theme: UiTheme.Theme): Int = theme.colors.black.primary
}

/** Screen colours of a dark theme: black surfaces under white text. */
object DarkThemeColors {
    fun backgroundColor(theme: UiTheme.Theme): Int = theme.colors.black.primary

    fun titleColor(theme: UiTheme.Theme): Int = theme.colors.white.primary
}
