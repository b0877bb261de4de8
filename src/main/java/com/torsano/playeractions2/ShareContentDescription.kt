/*
 * Sets an accessibility description from the share count, using the storyteller_share_count plural
 * resource. The count both selects the plural form and fills the text.
 */
package com.torsano.playeractions2

import android.content.Context

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import com.torsano.R

internal class ShareContentDescription(
    private val context: Context,
    private val action: ShareAction
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties.contentDescription = context.resources.getQuantityString(
            R.plurals.storyteller_share_count,
            action.shareCount,
            action.shareCount
        )
    }
}
