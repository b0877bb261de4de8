/*
 * A one-argument function object that ignores the page index it is given.
 */
package com.torsano.ui.compose.embedded

internal object SwitcherTabsPageSelectedNoop: (Int) -> Unit {

    override fun invoke(page: Int) {
    }
}
