package com.torsano.pager

import com.torsano.tracking.ClipLoopTracker
import com.torsano.tracking.ClipViewTracker
import com.torsano.ui.pager.ClipPagerViewModel

// What the clip player's parts read from the pager view model and its tracker, under the names they give them.

/** The pager's per-clip loop trackers are its clip view tracker's clip stats. */
internal val ClipPagerViewModel.loopTrackers: ClipViewTracker
    get() = clipViewTracker

/** The clip's loop tracker, made with no loops the first time it is asked for. */
internal fun ClipViewTracker.trackerFor(clipId: String): ClipLoopTracker = getClipStats(clipId)
