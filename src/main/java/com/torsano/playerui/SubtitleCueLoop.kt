/*
 * Every 100 ms, emits the subtitle cue whose WebVTT time range contains the player's position, or
 * null when no cue does. The loop runs until the scope stops or the cue list is empty.
 */
package com.torsano.playerui

import androidx.media3.extractor.text.webvtt.WebvttParserUtil
import com.torsano.parcel.SubtitleCue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class SubtitleCueLoop(private val flow: FlowCollector<SubtitleCue?>, private val scope: CoroutineScope, private val subtitles: List<SubtitleCue>, private val viewModel: StorytellerPlayerImpl) {
    internal suspend fun run() {
        while (true) {
            if (!scope.isActive || subtitles.isEmpty()) break

            // When there is no player, the position counts as 0.
            val currentTime = viewModel.player?.currentPosition ?: 0L
            val currentCue =
                subtitles.firstOrNull { cue ->
                    val startTimeMs = WebvttParserUtil.parseTimestampUs(cue.startTime) / 1000
                    val endTimeMs = WebvttParserUtil.parseTimestampUs(cue.endTime) / 1000
                    currentTime in startTimeMs..endTimeMs
                }

            // Null is emitted as well, so a gap between cues produces null rather than the
            // previous cue.
            flow.emit(currentCue)
            delay(100)
        }
    }
}
