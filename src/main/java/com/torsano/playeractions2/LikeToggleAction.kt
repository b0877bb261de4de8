/*
 * Toggles the like on the view model's clip. It reads the current liked flag, adds or removes the
 * clip id through the liked-clip data source behind the view model's repository holder, and then
 * records a liked or unliked activity event. That event is built from the clip view tracker's
 * current clip, index, feed type, search reference and visible count, plus the collection from the
 * view model's scope.
 */
package com.torsano.playeractions2

import com.torsano.domain.entities.UserActivity
import com.torsano.pager.ClipLikeViewModel
import com.torsano.clip.SearchFilterSerializer
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.tracking.ActivityLogger

internal class LikeToggleAction(
    private val viewModel: ClipLikeViewModel
) : () -> Unit {
    override fun invoke() {
        // The target state is the inverse of the current flag, so false leads to a like and true
        // to an unlike. The flag itself is not written in this method.
        val liked = !viewModel.isLiked.value
        if (liked) {
            // The repository must be a UserStatusRepositoryImpl; otherwise the cast throws
            // ClassCastException.
            val useCase = viewModel.clipRepositoryHolder.value
            val clipId = viewModel.clip.id
            (useCase as UserStatusRepositoryImpl).dataSourceImpl.addLikedClip(clipId)

            trackLikeEvent(UserActivity.EventType.LIKED_CLIP)
        } else {
            val useCase = viewModel.clipsStatusHolder.value
            val clipId = viewModel.clip.id
            (useCase as UserStatusRepositoryImpl).dataSourceImpl.removeLikedClip(clipId)

            trackLikeEvent(UserActivity.EventType.UNLIKED_CLIP)
        }
    }

    // Logs the like or unlike of the clip currently shown by the tracker.
    private fun trackLikeEvent(type: UserActivity.EventType) {
        val tracker = viewModel.clipViewTracker
        val clip = tracker.currentClip.value
        val clipIndex = tracker.getClipIndex(clip)
        val collectionId = viewModel.scope.collection()
        val searchParams = tracker.clipRef
        val pageType = tracker.feedTypeState.value
        val clipsCount = tracker.getVisibleClipCount()
        // The analytics use cases must be an ActivityLogger, or this cast throws
        // ClassCastException. By then the like change above has already been applied, so the
        // stored state and the log can disagree.
        val logger = tracker.clipAnalyticsUseCases as ActivityLogger
        val action = clip.action
        // The action URL is formatted with the clip only when both the action and its URL exist;
        // otherwise null is logged. Categories with no name are dropped from the name list, while
        // categoryDetails receives every category unfiltered.
        logger.trackActivity(
            UserActivity(
                type = type,
                clipId = clip.id,
                clipTitle = clip.title,
                clipIndex = clipIndex,
                clipActionType = action?.type?.name,
                clipHasAction = clip.hasAction,
                clipActionUrl = action?.url?.let { ActivityLogger.formatActionUrl(it, clip) },
                clipActionText = action?.text,
                clipFeedType = logger.clipFeedTypes.nameOf(pageType),
                collectionClipCount = clipsCount,
                contentLength = clip.duration.toLong(),
                searchTerm = searchParams?.query,
                searchSort = searchParams?.params?.sortOrder?.serializedValue,
                searchFilter = searchParams?.params?.let { SearchFilterSerializer.serialize(it) },
                isLive = clip.isLive,
                categories = clip.categories.mapNotNull { it.name },
                collection = collectionId,
                categoryDetails = clip.categories
            )
        )
    }
}
