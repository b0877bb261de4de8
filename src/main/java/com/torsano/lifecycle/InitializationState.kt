package com.torsano.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.torsano.logging.LoggingService
import kotlinx.coroutines.Job

/**
 * What Storyteller.initialize waits on: the process lifecycle, the log, and the pending start job.
 */
class InitializationState(
    val lifecycleOwner: LifecycleOwner,
    val logger: LoggingService,
) {
    var job: Job? = null
}
