/*
 * On resume, emits null to the owning collector whatever value arrives.
 */
package com.torsano.pager

internal class EmitClipContinuation(private val owner: BooleanFilterCollector) {
    
    suspend fun invokeSuspend(tagId: Any?) {
        owner.emit(null)
    }
}
