/*
 * Returns the decoration from the fragment's activity when that activity implements OverlayHost,
 * and null otherwise. requireActivity throws if the fragment is not attached.
 */
package com.torsano.viewmodel

import com.torsano.focus.OverlayHost
import com.torsano.focus.RecyclerViewDecoration

internal class OverlayDecorationLambda(
    private val fragment: EngagementFragment,
) :
    Function0<RecyclerViewDecoration?> {

    override operator fun invoke(): RecyclerViewDecoration? =
        (fragment.requireActivity() as? OverlayHost)?.decoration()
}
