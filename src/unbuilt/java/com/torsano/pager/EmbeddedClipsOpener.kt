/*
 * Records an embedded clips open: it raises the tracker's visible clip count, then logs a clip
 * opened event for the host clip with the reason EMBEDDED_CLIPS_OPEN.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel
import com.torsano.domain.entities.OpenedReason

class EmbeddedClipsOpener(private val host: ClipPagerViewModel) : Function1<Boolean, Unit> {
    override operator fun invoke(value: Boolean) {
        // The boolean argument does not affect what is logged, since every logged field comes from
        // the host and its tracker.
        host.tracker.visibleClipCount++
        host.tracker.clipAnalyticsUseCases
            .logClipOpened(
                storyItem = host.clip,
                position = host.tracker.getClipIndex(host.clip),
                openedReason = OpenedReason.EMBEDDED_CLIPS_OPEN,
                elementId = host.tracker.sessionId,
                clipId = host.tracker.clipRef,
                isInSearch = host.tracker.isSearch,
                feedType = host.tracker.feedTypeState.value,
                visibleClipCount = host.tracker.clipCount(),
            )
    }
}
