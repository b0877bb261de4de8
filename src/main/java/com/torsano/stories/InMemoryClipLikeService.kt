package com.torsano.stories

/**
 * The clip likes of this process, handed to UserStatusRepositoryImpl.
 */
class InMemoryClipLikeService
