package com.torsano.clips2

import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** The clip with [clipId] as the feed's clips change; null while the feed doesn't hold it. */
internal class ClipFlow(
    clips: StateFlow<List<Clip>>,
    val clipId: String,
) : Flow<Clip?> by clips.map({ list -> list.firstOrNull { it.id == clipId } })
