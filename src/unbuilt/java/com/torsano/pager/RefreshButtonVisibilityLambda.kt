/*
 * Shows the refresh button or sets it to GONE; binding must be non-null or the !! throws.
 */
package com.torsano.pager

import android.view.View

internal class RefreshButtonVisibilityLambda(private val owner: ClipDetailFragment) {
    suspend fun update(visible: Boolean) {
        owner.binding!!.refreshButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
