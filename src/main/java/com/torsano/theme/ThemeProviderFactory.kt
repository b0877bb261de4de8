package com.torsano.theme

import com.torsano.settings.ThemeProvider
import dagger.internal.Factory

/** A scope's theme holder (the host's theme and list style for that scope's screens). */
object ThemeProviderFactory : Factory<ThemeProvider> {
    override fun get(): ThemeProvider = ThemeProvider()
}
