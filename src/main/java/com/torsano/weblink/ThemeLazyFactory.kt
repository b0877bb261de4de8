package com.torsano.weblink

import com.torsano.Storyteller
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.link.LinkActivity

/** The app's global theme, or the SDK's default one. */
class ThemeLazyFactory(private val activity: LinkActivity) : () -> UiTheme {
    override fun invoke(): UiTheme = Storyteller.globalUiThemeOrDefault()
}
