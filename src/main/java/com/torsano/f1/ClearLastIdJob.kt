package com.torsano.f1

import com.torsano.ui.pager.clearLastId
import kotlinx.coroutines.CoroutineScope

/** Hands the id of the story the pager was last on ("" for none) to the worker's feed. */
internal class ClearLastIdJob(
    private val worker: ClipCleanupWorker,
    private val lastId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = worker.clearLastId(lastId)
}
