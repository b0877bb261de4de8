package com.torsano.pager

import com.torsano.activity.DimensionUtils
import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The watched clip's count text for the share button: empty (nothing to share) once the clip is gone from the feed. */
internal class FormattedViewCountMapper(source: Flow<Clip?>) :
    Flow<String> by source.map({ clip -> if (clip == null) "" else DimensionUtils.formatCount(clip.viewCount ?: 0) })
