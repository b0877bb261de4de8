/*
 * A no-argument function object that always returns page index 2.
 */
package com.torsano.ui.compose.embedded

internal object SwitcherTabsDefaultPage: () -> Int {

    override fun invoke(): Int {
        return 2
    }
}
