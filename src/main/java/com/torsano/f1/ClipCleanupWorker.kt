package com.torsano.f1

import com.torsano.repository.ClipsRepository
import kotlinx.coroutines.CoroutineScope

/** A pager's [ClipCleaner] with the [scope] its last id is handed over on, which outlives the pager's view model. */
class ClipCleanupWorker(
    private val repository: ClipsRepository,
    val scope: CoroutineScope,
) : ClipsRepository by repository
