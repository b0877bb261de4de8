/*
 * A composable wrapper that calls SwitcherHeaderPreview with the stored changed flags with bit 0
 * set, ignoring the flags it receives.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.Composer

internal class SwitcherHeaderPreviewContent(
    private val changedFlags: Int
) : (Composer?, Int) -> Unit {

    override fun invoke(composer: Composer?, flags: Int) {
        SwitcherHeaderPreview(composer, changedFlags or 0x1)
    }
}
