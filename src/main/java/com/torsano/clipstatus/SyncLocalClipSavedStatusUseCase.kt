package com.torsano.clipstatus

import com.torsano.stories.UserStatusRepository
import com.torsano.stories.UserStatusRepositoryImpl

/** Saves the clip status held in memory (the viewed clips) to the user's stored status. */
class SyncLocalClipSavedStatusUseCase(private val statusRepo: UserStatusRepository) {
    operator fun invoke() {
        (statusRepo as UserStatusRepositoryImpl).persist()
    }
}
