/*
 * Holds a story, one of its pages and the reason it was opened, with equality over all three and a
 * readable summary.
 */
package com.torsano.tracking

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

class StoryPageState(
    val story: Story,
    val page: Page,
    val reason: OpenedReason
) {
    /**
     * True when either part is its EMPTY value, which makes the handlers skip tracking.
     */
    val isEmpty: Boolean = story == Story.EMPTY || page == Page.EMPTY

    override fun toString(): String {
        // indexOf returns -1 for a page not in the story, so such a page shows as page #0.
        val pageNumber = story.pages.indexOf(page) + 1
        return "${story.titles.internal}; page #$pageNumber; $reason"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryPageState) return false
        if (story != other.story) return false
        if (page != other.page) return false
        return reason == other.reason
    }

    override fun hashCode(): Int {
        var result = story.hashCode()
        result = 31 * result + page.hashCode()
        return 31 * result + reason.hashCode()
    }
}
