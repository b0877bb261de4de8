package com.torsano.weblink

import com.torsano.settings.ThemeProvider
import com.torsano.ui.link.LinkActivity

/** The link screen draws with the global theme in the variant the system's dark mode picks. */
class ThemeProviderFactory(private val activity: LinkActivity) : () -> ThemeProvider {
    override fun invoke(): ThemeProvider = ThemeProvider(activity.themeLazy)
}
