package com.torsano.pager

import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** The scope's clips list read from its untyped state flow (ClipViewModel.clipsStateFlow). */
internal class ClipsStateMapper(source: StateFlow<*>) :
    Flow<List<Clip>> by source.map({ value -> (value as? List<*>).orEmpty().filterIsInstance<Clip>() })
