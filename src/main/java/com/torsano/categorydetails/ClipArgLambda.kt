/*
 * Unparcels the clip from the fragment's arguments on each invoke.
 */
package com.torsano.categorydetails

import androidx.core.os.BundleCompat
import com.torsano.parcel.Clip
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** The clip the category details were opened from. */
internal class ClipArgLambda(private val fragment: CategoryDetailsFragment) : () -> Clip {
    /**
     * Throws from requireArguments() when no arguments are set, and IllegalStateException when
     * ARG_CLIP holds no Clip.
     */
    override fun invoke(): Clip =
        BundleCompat.getParcelable(fragment.requireArguments(), "ARG_CLIP", Clip::class.java)
            ?: throw IllegalStateException("Missing parcelable type:Clip for key: ARG_CLIP")
}
