package com.torsano.pager

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.clips2.ClipFlowFactory
import com.torsano.clips2.CurrentClipFlowProvider
import com.torsano.parcel.Clip
import com.torsano.tracking.ClipLoopTracker
import com.torsano.tracking.ClipViewTracker
import com.torsano.ui.pager.ClipPagerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

// What the clip player's parts read from the scope's graph, the pager view model and its tracker, under the names
// they give them.

/** The pager's per-clip loop trackers are its clip view tracker's clip stats. */
internal val ClipPagerViewModel.loopTrackers: ClipViewTracker
    get() = clipViewTracker

/** The clip's loop tracker, made with no loops the first time it is asked for. */
internal fun ClipViewTracker.trackerFor(clipId: String): ClipLoopTracker = getClipStats(clipId)

/** The key the scope's clip feed holds the clip under: its id. */
internal fun Clip.cacheKey(): String = id

/** Whether the scope's clip feed (its in-memory data source) holds the clip with this key, as the feed changes. */
internal fun ClipFlowFactory.isCached(key: String): Flow<Boolean> =
    (clipsRepository as ClipFeedRepository).inMemoryDataSource.observeClip(key).map { it != null }

/** The scope's current clip as it changes. */
internal fun CurrentClipFlowProvider.changes(): Flow<Clip> = getCurrentClipFlow().filterIsInstance<Clip>()
