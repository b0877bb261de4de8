package com.torsano.repository

import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.StateFlow

/** A clips scope's feed as its use cases change it (clipfeed.ClipFeedRepository). */
interface ClipsRepository {
    val clips: StateFlow<List<Clip>>

    fun setSelectedClipId(id: String)

    /** The collection the next fetch loads (the clips controller's set-collection use case). */
    fun removeCollection(collection: String)

    /** The path of the clip's subtitle file when one is cached, else null (the clip subtitle loader). */
    suspend fun loadSubtitlePath(clipId: String): String?
}
