package com.vallavel.alliance.components.videoplayer.utils

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride

/**
 * Finds the text (caption) tracks of the player's current media and selects them.
 */
class ClosedCaptionManager(private val player: SimpleExoPlayer?, private val trackSelector: DefaultTrackSelector) {

    /** The supported caption tracks, as their group and the index of the track in it. */
    val pairTrackList: MutableList<Pair<TrackGroup, Int>> = mutableListOf()

    private fun textGroups() = player?.currentTracks?.groups?.filter { it.type == C.TRACK_TYPE_TEXT } ?: emptyList()

    /** True when the current media has caption tracks. */
    fun getTextTrackIndex(): Boolean = textGroups().isNotEmpty()

    fun buildTrackList() {
        pairTrackList.clear()
        textGroups().forEach { group ->
            for (index in 0 until group.length) {
                if (group.isTrackSupported(index)) pairTrackList.add(group.mediaTrackGroup to index)
            }
        }
    }

    fun setTextTrack(track: Pair<TrackGroup, Int>) {
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setOverrideForType(TrackSelectionOverride(track.first, track.second))
        )
    }
}
