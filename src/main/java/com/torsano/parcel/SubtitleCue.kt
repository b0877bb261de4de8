package com.torsano.parcel

/**
 * One WebVTT cue of a clip's subtitles: its optional id, its start and end timestamps as written
 * in the file (hh:mm:ss.ttt) and its text.
 */
data class SubtitleCue(
    val id: String?,
    val startTime: String,
    val endTime: String,
    val text: String,
)
