/*
 * When the player reports ready, builds a current-player-changed user activity from the clip's
 * metadata and the underlying ExoPlayer, then emits it on the tracker's event flow. Data passes
 * from the clip view model's clip and event source, through the preferences holder for the current
 * user input, into an ActivityEvent. Nothing happens when the flag is false or the player has not
 * been created yet.
 */
package com.torsano.pager

import androidx.media3.exoplayer.ExoPlayer
import com.torsano.activity.ActivityEventDelegateImpl
import com.torsano.domain.entities.UserActivity
import com.torsano.prefs.PreferencesHolder
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.tracking.ActivityEvent
import com.torsano.tracking.PlayerTrackerImpl

internal class PlayerChangeEmitter(private val playerHolder: StorytellerPlayerBase, private val clipViewModel: ClipViewModel2) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isPlayerReady: Boolean) {
        if (isPlayerReady) {
            // The holder must be a StorytellerPlayerImpl, or this cast throws ClassCastException.
            val player: ExoPlayer? = (playerHolder as StorytellerPlayerImpl).player
            if (player != null) {
                // The event source, its preferences and its tracker are each cast to a concrete
                // type on this path, so any other implementation throws here.
                val eventSource = clipViewModel.clipEventSource as ActivityEventDelegateImpl
                // The duration is only converted to Long, staying in seconds, and is null when the
                // clip has none.
                val activity = UserActivity(
                    type = UserActivity.EventType.VIDEO_CURRENT_PLAYER_CHANGED,
                    clipId = clipViewModel.clip.clipId,
                    videoId = clipViewModel.clip.videoUrl,
                    videoDuration = clipViewModel.clip.durationSeconds?.toLong(),
                    tags = clipViewModel.clip.tags,
                    categories = clipViewModel.clip.categories,
                    currentPlayer = player,
                    extras = clipViewModel.clip.extras,
                    isAd = clipViewModel.clip.isAd
                )
                // Attach the external id of the current user input, if any
                val input = (eventSource.preferences as PreferencesHolder).currentUserInput()
                // The external id is null when there is no current user input; every other field
                // keeps the value set above.
                val userActivity = activity.copy(externalId = input?.externalId)
                (eventSource.tracker as PlayerTrackerImpl).events.tryEmit(ActivityEvent(userActivity))
            }
        }
    }
}
