/*
 * Supplies the Clip stored in the owning fragment's arguments bundle each time it is invoked.
 */
package com.torsano.pager

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.torsano.parcel.Clip

internal class ClipArgumentReader(private val owner: Fragment) : () -> Clip {
    override fun invoke(): Clip {
        val bundle = owner.requireArguments()
        // A missing entry yields null and becomes an IllegalArgumentException; requireArguments
        // throws earlier if the fragment has no arguments.
        return BundleCompat.getParcelable(bundle, "ARG_CLIP", Clip::class.java)
            ?: throw IllegalArgumentException("Bundle missing required extra: [clip] ARG_CLIP")
    }
}
