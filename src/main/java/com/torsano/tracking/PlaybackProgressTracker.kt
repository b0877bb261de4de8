/*
 * Follows playback of one page of a story by running a player-events coroutine on the supplied
 * scope. restart clears the progress state and replaces any running job. The launcher receives
 * this tracker, so the launcher and this class share the public flags and the elapsed time.
 */
package com.torsano.tracking

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.StorytellerPlayerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PlaybackProgressTracker(
    val playbackAnalyticsUsecases: PlayerTracker,
    val storytellerPlayer: StorytellerPlayerBase,
    val story: Story,
    index: Int,
    val page: Page,
    private val coroutineScope: CoroutineScope
) {
    /**
     * One-based position, so index 0 gives displayIndex 1.
     */
    val displayIndex = index + 1

    var hasStarted = false
    var hasCompleted = false
    /**
     * restart does not reset this flag, unlike hasStarted, hasCompleted and elapsedMs.
     */
    var isFirstRun: Boolean = true
    var elapsedMs: Long = 0L
    private var playJob: Job? = null

    fun restart() {
        hasStarted = false
        hasCompleted = false
        elapsedMs = 0L
        // Throws ClassCastException if storytellerPlayer is not a StorytellerPlayerImpl. A null
        // player means no new job is launched.
        val exoPlayer: ExoPlayer? = (storytellerPlayer as StorytellerPlayerImpl).player
        // The previous tracking job is always dropped; a new one only starts when a player exists.
        playJob?.cancel()
        if (exoPlayer != null) {
            // Inside launch, this is the new coroutine's scope. Cancelling playJob therefore also
            // stops work the launcher starts in that scope.
            playJob = coroutineScope.launch { PlayerEventsLauncher(this, this@PlaybackProgressTracker).start() }
        }
    }

}
