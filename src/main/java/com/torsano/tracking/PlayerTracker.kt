package com.torsano.tracking

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

/**
 * Reports which video player a story page plays in (PlayerTrackerImpl).
 */
interface PlayerTracker {
    fun trackPlayerChanged(page: Page, story: Story, player: Map<String, Any>)
}
