package com.torsano.settings

import android.content.Context
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.theme.ThemeFactory

/** The theme a screen draws with and the list style (light, dark or the system's) that picks its variant. */
class ThemeProvider(
    var uiTheme: UiTheme = ThemeFactory.get(),
    var themeMode: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
) {
    fun activeTheme(context: Context): UiTheme.Theme = uiTheme.activeTheme(context, themeMode)
}
