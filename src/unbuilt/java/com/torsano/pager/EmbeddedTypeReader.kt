/*
 * Reads the embedded clips page type from the fragment's arguments bundle, falling back to ForYou
 * when none is stored.
 */
package com.torsano.pager

import androidx.core.os.BundleCompat
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

internal class EmbeddedTypeReader(private val fragment: ClipsFragment) : Function0<EmbeddedClipsPageType> {
    override fun invoke(): EmbeddedClipsPageType {
        // requireArguments throws if the fragment has no arguments; a missing key yields a new
        // ForYou instance.
        return BundleCompat.getParcelable(
            fragment.requireArguments(),
            "ARG_EMBEDDED_CLIPS_TYPE",
            EmbeddedClipsPageType::class.java
        ) ?: EmbeddedClipsPageType.ForYou()
    }
}
