/*
 * Requests stats for the host's clip from its tracker on each call, whatever boolean is passed.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

class ClipStateToggleAction(private val host: ClipPagerViewModel) : Function1<Boolean, Unit> {
    override operator fun invoke(value: Boolean) {
        host.tracker.getClipStats(host.clip.clipId)
    }
}
