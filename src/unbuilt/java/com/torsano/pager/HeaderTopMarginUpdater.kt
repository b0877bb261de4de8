/*
 * Applies a new top margin to the fragment's header group and does nothing while the header
 * binding is null.
 */
package com.torsano.pager

import androidx.constraintlayout.widget.ConstraintLayout

class HeaderTopMarginUpdater(private val fragment: ClipPagerFragment) {
    suspend operator fun invoke(value: Int) {
        val binding = fragment.headerBinding ?: return
        val headerGroup = binding.storytellerClipFragmentHeaderGroup
        val params = headerGroup.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = value
        // Assigning layoutParams back makes the view request a new layout with the updated margin.
        headerGroup.layoutParams = params
    }
}
