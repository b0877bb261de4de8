/*
 * A reusable semantics block that gives the search button a fixed spoken description.
 */
package com.torsano.ui.compose.search

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object SearchButtonDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "Search. Button. Enter text in the Search field to Search"
    }
}
