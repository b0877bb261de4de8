/*
 * Maps an embedded clips page type to its tracking label: Following gives "following", and ForYou
 * gives "forYou" inside a switcher or "default" outside one. Any other type gives null.
 */
package com.torsano.tracking

import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

object ClipFeedTypes {
    fun nameOf(clipFeedType: EmbeddedClipsPageType): String? =
        when (clipFeedType) {
            EmbeddedClipsPageType.Following -> "following"
            is EmbeddedClipsPageType.ForYou -> {
                if (clipFeedType.isInsideSwitcher) "forYou" else "default"
            }
            else -> null
        }

}
