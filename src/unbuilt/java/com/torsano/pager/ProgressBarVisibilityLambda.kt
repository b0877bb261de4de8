/*
 * Shows the content progress bar or sets it to GONE; binding must be non-null or the !! throws.
 */
package com.torsano.pager

import android.view.View

internal class ProgressBarVisibilityLambda(private val owner: ClipDetailFragment) {
    suspend fun update(visible: Boolean) {
        owner.binding!!.content.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
