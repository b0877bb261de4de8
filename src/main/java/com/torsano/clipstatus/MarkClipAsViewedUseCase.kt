package com.torsano.clipstatus

import com.torsano.stories.UserStatusRepository
import com.torsano.stories.UserStatusRepositoryImpl

/** Records clips as viewed in the user's status (saved by [SyncLocalClipSavedStatusUseCase]). */
class MarkClipAsViewedUseCase(private val statusRepo: UserStatusRepository) {
    operator fun invoke(clipIds: Set<String>) {
        (statusRepo as UserStatusRepositoryImpl).addLikedClipIds(clipIds)
    }
}
