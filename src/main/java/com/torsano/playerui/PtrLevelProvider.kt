package com.torsano.playerui

import kotlinx.coroutines.flow.StateFlow

/** A parent of the clip pager that reports how far its pull-to-refresh is pulled (0 at rest, 100 and more fully). */
interface PtrLevelProvider {
    val ptrLevel: StateFlow<Float>
}
