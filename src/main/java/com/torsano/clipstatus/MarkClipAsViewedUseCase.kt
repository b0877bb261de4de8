package com.torsano.clipstatus

import com.torsano.stories.StoriesRepo
import com.torsano.stories.UserStatusRepositoryImpl

/** Records clips as viewed in the user's status (saved by [SyncLocalClipSavedStatusUseCase]). */
class MarkClipAsViewedUseCase(private val statusRepo: StoriesRepo) {
    operator fun invoke(clipIds: Set<String>) {
        (statusRepo as UserStatusRepositoryImpl).addLikedClipIds(clipIds)
    }
}
