/*
 * Loads subtitles for the current clip when the preference and a subtitle source allow it, and
 * otherwise cancels the player's pending play job and emits an empty subtitle.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel
import com.torsano.prefs.PreferencesHolder
import com.torsano.playerui.StorytellerPlayerImpl
import com.torsano.playerui.SubtitleLoadBlock
import kotlinx.coroutines.coroutineScope

internal class SubtitleLoader(private val owner: ClipPagerViewModel ) {
    suspend fun load() {
        // A CLIP_SUBTITLE_ENABLED preference that is false or unset, or a missing subtitle source,
        // takes this branch.
        if (!(owner.preferencesHolder.holder as PreferencesHolder).preferences().getBoolean("CLIP_SUBTITLE_ENABLED", false) || !owner.hasSubtitleSource()) {
            val player = owner.player as StorytellerPlayerImpl
            val pendingJob = player.pendingPlayJob
            if (pendingJob != null) {
                pendingJob.cancel()
            }
            player.pendingPlayJob = null
            owner.subtitleFlow.emit("")
            return
        }
        val list = owner.subtitleLoader.loadSubtitledClips(owner.clip.url)
        val player2 = owner.player as StorytellerPlayerImpl
        // coroutineScope suspends until SubtitleLoadBlock and any children it launches have
        // finished.
        coroutineScope(SubtitleLoadBlock(player2, list, null, SubtitleScopeBlock(owner, null)))
    }
}
