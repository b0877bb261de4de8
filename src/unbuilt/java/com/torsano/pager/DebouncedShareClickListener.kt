/*
 * Shares the host's page on click, ignoring clicks that come within one second of the last
 * accepted click.
 */
package com.torsano.pager

import android.os.SystemClock
import android.view.View

internal class DebouncedShareClickListener(
    private val host: StoryFragment
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 1000L) return
        host.viewModel.sharePage(false)
        lastClickTime = now
    }
}
