/*
 * Compares the current and previous embedded clips page types with equals, so two nulls count as
 * equal and a single null does not.
 */
package com.torsano.pager

import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

internal class EmbeddedClipsTypeComparator {

    suspend operator fun invoke(
        embeddedClipsPageType: EmbeddedClipsPageType?,
        previousEmbeddedClipsPageType: EmbeddedClipsPageType?
    ): Boolean {
        return embeddedClipsPageType == previousEmbeddedClipsPageType
    }
}
