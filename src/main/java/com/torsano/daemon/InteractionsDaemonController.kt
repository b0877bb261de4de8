package com.torsano.daemon

import com.torsano.api.InteractionsApi
import com.torsano.interaction.DefaultInteractionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Sends the user activities the trackers saved to the Storyteller API every [intervalMs]. While
 * Storyteller tracking is disabled ([trackingEnabled] false) saved activities are dropped unsent.
 */
class InteractionsDaemonController(
    private val interactionService: DefaultInteractionService,
    private val api: InteractionsApi,
    private val scope: CoroutineScope,
    private val trackingEnabled: () -> Boolean,
    private val intervalMs: Long = 10_000L,
) {
    private var job: Job? = null

    /** Starts the sending loop once; trackers call it on construction. */
    @Synchronized
    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive) {
                delay(intervalMs)
                flush()
            }
        }
    }

    suspend fun flush() {
        val pending = interactionService.activities.toList()
        if (pending.isEmpty()) return
        interactionService.activities.removeAll(pending)
        if (trackingEnabled()) api.sendActivities(pending)
    }
}
