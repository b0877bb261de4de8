package com.torsano.theme

import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import dagger.internal.Factory

/**
 * The default theme: the theme builder's light and dark themes.
 */
object ThemeFactory : Factory<UiTheme> {
    override fun get(): UiTheme = UiThemeBuilder().build(ThemeType.LIGHT_AND_DARK)
}
