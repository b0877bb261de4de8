package com.torsano.stories

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Clip shares kept in memory: the one handed to UserStatusRepositoryImpl, and each scope's clip
 * cache's (ClipsInMemoryDataSource.dao), where the clip page records a share.
 */
class InMemoryClipShareService {
    private val shared = MutableStateFlow<Set<String>>(emptySet())

    /** The ids of the clips shared. */
    val sharedClipIds: StateFlow<Set<String>> get() = shared

    fun onClipShared(clipId: String) = shared.update { it + clipId }
}
