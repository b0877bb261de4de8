/*
 * Reads the embedded clips page type from the fragment's arguments. If none is stored, it returns
 * a new ForYou type.
 */
package com.torsano.pager

import androidx.core.os.BundleCompat
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.ui.pager.StorytellerClipsFragment

class ClipsPageTypeArgument(
  private val fragment: StorytellerClipsFragment
) : kotlin.jvm.functions.Function0<EmbeddedClipsPageType> {
  override fun invoke(): EmbeddedClipsPageType {
    // requireArguments throws when the fragment has no arguments bundle, so the default applies
    // only when the entry is missing from a bundle that exists.
    val bundle = fragment.requireArguments()
    return BundleCompat.getParcelable(bundle, "ARG_EMBEDDED_CLIPS_TYPE", EmbeddedClipsPageType::class.java)
      ?: EmbeddedClipsPageType.ForYou()
  }
}
