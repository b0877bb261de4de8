package com.torsano.pager

import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The watched clip's view count as the feed holds it (0 while it has none or the clip is gone). */
internal class ViewCountMapper(source: Flow<Clip?>) : Flow<Int> by source.map({ clip -> clip?.viewCount ?: 0 })
