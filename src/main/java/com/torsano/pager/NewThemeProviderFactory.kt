/*
 * Supplies a newly constructed ThemeProvider on every invoke call.
 */
package com.torsano.pager

import com.torsano.settings.ThemeProvider

object NewThemeProviderFactory : Function0<ThemeProvider> {
    override fun invoke(): ThemeProvider {
        return ThemeProvider()
    }
}
