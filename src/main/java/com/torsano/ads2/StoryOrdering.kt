package com.torsano.ads2

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

/** A story with whether all of its pages were read, as the story list sorts it. */
data class StorySortItem(val story: Story, val isRead: Boolean)

/** The orders of a story feed. */
object OrderStoriesUseCase {
    /** The feed's order: pinned stories first, then by the feed's sort order; equal ones keep their place. */
    @JvmField
    val comparator: Comparator<Story> =
        compareBy<Story> { !it.isPinned }.thenBy { it.sortOrder ?: Int.MAX_VALUE }

    /** Unread stories first, read ones after; each group keeps its order. */
    @JvmField
    val ASCENDING_COMPARATOR: Comparator<StorySortItem> = compareBy { it.isRead }

    /** The order the stories came in. */
    @JvmField
    val DEFAULT_COMPARATOR: Comparator<StorySortItem> = Comparator { _, _ -> 0 }
}

/** Picks the page a story opens on. */
class InitialPageResolver {
    /**
     * The story's given initial page, else its first page that is neither read nor a quiz question
     * already answered, else its first page. A story without pages has none and throws.
     */
    fun selectInitialPage(
        story: Story,
        readPageIds: Set<String>,
        questionIdsByQuizId: Map<String, List<Page>>,
        answeredQuestionIds: Set<String>,
    ): Page {
        story.initialPage?.let { index -> story.pages.getOrNull(index)?.let { return it } }
        return story.pages.firstOrNull { page ->
            val questionId = page.engagementData.quiz?.questionId
            page.id !in readPageIds && (questionId == null || questionId !in answeredQuestionIds)
        } ?: story.pages.first()
    }
}
