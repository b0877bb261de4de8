package com.torsano.clipstatus

import com.torsano.stories.StoriesRepo
import com.torsano.stories.UserStatusRepositoryImpl

/** Saves the clip status held in memory (the viewed clips) to the user's stored status. */
class SyncLocalClipSavedStatusUseCase(private val statusRepo: StoriesRepo) {
    operator fun invoke() {
        (statusRepo as UserStatusRepositoryImpl).persist()
    }
}
