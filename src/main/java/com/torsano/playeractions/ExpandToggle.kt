/*
 * Toggles an expandable title: it flips the expanded flag, switches the title line limit between 2
 * and unlimited, and picks the less or more button label.
 */
package com.torsano.playeractions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.torsano.R

internal class ExpandToggle(private val isExpanded: MutableState<Boolean>,
                           private val titleMaxLines: MutableIntState,
                           private val buttonTextId: MutableIntState): () -> Unit{
    override fun invoke() {
        isExpanded.value = !isExpanded.value
        // Any limit other than 2 becomes 2, so this toggles on its own value and not on
        // isExpanded.
        titleMaxLines.intValue = if (titleMaxLines.intValue == 2) Int.MAX_VALUE else 2
        buttonTextId.intValue =
            if (isExpanded.value) R.string.storyteller_less else R.string.storyteller_more
    }
}
