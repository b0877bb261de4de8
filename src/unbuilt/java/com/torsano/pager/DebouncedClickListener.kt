/*
 * Runs the clip's action on click, accepting at most one click per second as measured by
 * elapsedRealtime.
 */
package com.torsano.pager

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(val clipDetail: ClipDetailFragment) :
    View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // A click within 1000 ms of the last accepted one is dropped without moving lastClickTime.
        if (elapsedRealtime - lastClickTime < 1000) return
        val clipViewModel = clipDetail.getClipViewModel()
        val dataSourceId: String = clipDetail.getDataSource().getId()
        if (clipViewModel.clipData.clipAction != null) {
            clipViewModel.actionInProgress.value = true
            clipViewModel.actionTracker.onActionClicked()
            clipViewModel.clipData.clipAction?.let {
                clipViewModel.performAction(it)
            }
        }
        // This is recorded even when there is no action, so every accepted click starts a new
        // one-second window.
        lastClickTime = elapsedRealtime
    }
}
