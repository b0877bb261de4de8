package com.torsano.stories

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The clip likes of this process, handed to UserStatusRepositoryImpl.
 */
class InMemoryClipLikeService {
    private val liked = MutableStateFlow<Set<String>>(emptySet())

    /** The ids of the clips liked in this process. */
    val likedClipIds: StateFlow<Set<String>> get() = liked

    fun addLikedClip(clipId: String) = liked.update { it + clipId }

    fun removeLikedClip(clipId: String) = liked.update { it - clipId }
}
