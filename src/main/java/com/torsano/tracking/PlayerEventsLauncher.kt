/*
 * Turns two player flows into playback analytics events and keeps progress in the shared
 * PlaybackProgressTracker. start collects the paused-state flow in the given scope to send
 * VIDEO_STARTED. It also collects the spinner flow to send VIDEO_BUFFERING, VIDEO_BUFFERING_END
 * and VIDEO_READY. Both collectors run as long as the scope does, and each call to start launches
 * another pair that shares the same state flags. The player is cast to StorytellerPlayerImpl and
 * the tracker to PlayerTrackerImpl, so any other implementation throws ClassCastException.
 */
package com.torsano.tracking

import com.torsano.domain.entities.UserActivity
import com.torsano.playerui.StorytellerPlayerImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PlayerEventsLauncher(
    private val scope: CoroutineScope,
    private val state: PlaybackProgressTracker
) {


    fun start() {
        (state.storytellerPlayer as StorytellerPlayerImpl).pausedStateFlow.onEach { value ->
            if (!value && !state.hasCompleted) {
                // Setting the flag before tracking means every later false value from the paused
                // flow sends nothing, so VIDEO_STARTED goes out at most once per tracker state.
                state.hasCompleted = true
                (state.playbackAnalyticsUsecases as PlayerTrackerImpl).trackActivity(
                    UserActivity(
                        type = UserActivity.EventType.VIDEO_STARTED,
                        storyId = state.story.id,
                        storyIndex = state.displayIndex,
                        storyTitle = state.story.titles.internal,
                        pageId = state.page.id,
                        pageType = state.page.type.value,
                        pageIndex = state.story.pages.indexOf(state.page) + 1,
                        contentLength = state.page.duration.toLong(),
                        isLive = false
                    )
                )
            }
        }.launchIn(scope)

        (state.storytellerPlayer as StorytellerPlayerImpl).showSpinnerFlow.distinctUntilChanged().onEach { buffering ->
            if (buffering) {
                //Starting buffering
                state.hasStarted = true
                // elapsedMs holds the wall-clock time when buffering began, and the end branch
                // subtracts it from the current time. pageIndex is one-based: the first page gives
                // 1, and a page missing from story.pages gives 0 because indexOf returns -1.
                state.elapsedMs = System.currentTimeMillis()

                (state.playbackAnalyticsUsecases as PlayerTrackerImpl).trackActivity(
                    UserActivity(
                        type = UserActivity.EventType.VIDEO_BUFFERING,
                        storyId = state.story.id,
                        storyIndex = state.displayIndex,
                        storyTitle = state.story.titles.internal,
                        pageId = state.page.id,
                        pageType = state.page.type.value,
                        pageIndex = state.story.pages.indexOf(state.page) + 1,
                        contentLength = state.page.duration.toLong(),
                        isInitialBuffering = state.isFirstRun,
                        isLive = false
                    )
                )

            } else {

                // The first spinner value, false, passes distinctUntilChanged and finds hasStarted
                // unset, so only VIDEO_READY is sent. If buffering began at 1000 ms and ended at
                // 1750 ms, timeSinceBufferingBegan is 750.
                if (state.hasStarted) {
                    val bufferTimeTaken = System.currentTimeMillis() - state.elapsedMs

                    (state.playbackAnalyticsUsecases as PlayerTrackerImpl).trackActivity(
                        UserActivity(
                            type = UserActivity.EventType.VIDEO_BUFFERING_END,
                            storyId = state.story.id,
                            storyIndex = state.displayIndex,
                            storyTitle = state.story.titles.internal,
                            pageId = state.page.id,
                            pageType = state.page.type.value,
                            pageIndex = state.story.pages.indexOf(state.page) + 1,
                            contentLength = state.page.duration.toLong(),
                            isInitialBuffering = state.isFirstRun,
                            timeSinceBufferingBegan = bufferTimeTaken,
                            isLive = false
                        )
                    )

                    // After the first buffering period ends, later VIDEO_BUFFERING and
                    // VIDEO_BUFFERING_END events report isInitialBuffering false.
                    state.isFirstRun = false
                }

                // Resetting here means a false value with no new buffering start sends no end
                // event. VIDEO_READY is still sent on every false value.
                state.hasStarted = false
                (state.playbackAnalyticsUsecases as PlayerTrackerImpl).trackActivity(
                    UserActivity(
                        type = UserActivity.EventType.VIDEO_READY,
                        storyId = state.story.id,
                        storyIndex = state.displayIndex,
                        storyTitle = state.story.titles.internal,
                        pageId = state.page.id,
                        pageType = state.page.type.value,
                        pageIndex = state.story.pages.indexOf(state.page) + 1,
                        contentLength = state.page.duration.toLong(),
                        isLive = false
                    )
                )
            }
        }.launchIn(scope)
    }

}
