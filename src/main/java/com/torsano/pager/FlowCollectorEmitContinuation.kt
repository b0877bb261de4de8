package com.torsano.pager

import kotlinx.coroutines.flow.FlowCollector

class FlowCollectorEmitContinuation(
    private val owner: FlowCollector<Any?>
) {
    /**
     * Holds the value passed to invokeSuspend; emit itself always receives null.
     */
    var result: Any? = null
    var labelBits: Int = 0

    suspend fun invokeSuspend(value: Any?) {
        result = value
        // Flags the pending call as resumed before re-entering emit
        labelBits = labelBits or Int.MIN_VALUE
        owner.emit(null)
    }
}
