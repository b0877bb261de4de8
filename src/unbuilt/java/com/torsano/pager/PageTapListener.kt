/*
 * Click listener for a clip page that toggles the view model's flagState and pauses or resumes
 * playback to match, logging each accepted tap.
 */
package com.torsano.pager

import android.os.SystemClock
import android.util.Log
import android.view.View

internal class PageTapListener(private val owner: ClipDetailFragment) : View.OnClickListener {
    private var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Ignore taps within a second of the last handled one
        if (now - lastClickTime < 1000L) return

        val vm = owner.clipViewModel
        val logger = vm.logger()
        val message = "qb: onPageTapConfirmed, clipId = ${vm.clip.id}"
        if (logger.enabled) {
            Log.v("Storyteller", message)
        }

        // Locked clips still log and update lastClickTime, but their flag and playback are left
        // unchanged.
        if (!vm.clip.isLocked) {
            val newFlag = !vm.flagState.value
            vm.flagState.value = newFlag
            if (newFlag) vm.playback.pause() else vm.playback.resume()
        }

        // Only accepted taps set this, so taps at 5000, 5600 and 6200 ms handle the first and
        // third.
        lastClickTime = now
    }
}
