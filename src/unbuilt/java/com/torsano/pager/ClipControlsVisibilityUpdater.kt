/*
 * Sets clip pager and placeholder visibility from the visible flag, then sets the view model's
 * isRefreshing to false.
 */
package com.torsano.pager

import android.view.View

internal class ClipControlsVisibilityUpdater(
    private val visible: Boolean,
    private val clipPagerFragment: ClipPagerFragment,
) {
    suspend fun update() {
        // binding!! throws if the binding is null. The pager is visible in both branches; only the
        // placeholder changes, and it is invisible when visible is true.
        clipPagerFragment.binding!!.run {
            if (visible) {
                clipsPager.visibility = View.VISIBLE
                placeholder.visibility = View.INVISIBLE
            } else {
                clipsPager.visibility = View.VISIBLE
                placeholder.visibility = View.VISIBLE
            }
        }
        clipPagerFragment.viewModel.isRefreshing.value = false
    }
}
