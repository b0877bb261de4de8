/*
 * Reads the previous embedded clips page type from the pager fragment's arguments, defaulting to
 * ForYou when it cannot be read.
 */
package com.torsano.pager

import androidx.core.os.BundleCompat
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

internal class PreviousEmbeddedClipsTypeArg(private val fragment: ClipPagerFragment) {

    operator fun invoke(): EmbeddedClipsPageType {
        val args = fragment.requireArguments()
        val default = EmbeddedClipsPageType.ForYou()

        // BundleCompat returns null when the key is missing, holds null or holds another type, and
        // each of those cases yields the default.
        return BundleCompat.getParcelable<EmbeddedClipsPageType>(
            args,
            "ARG_PREVIOUS_EMBEDDED_CLIPS_TYPE",
            EmbeddedClipsPageType::class.java
        ) ?: default
    }
}
