/*
 * Cancels the owner's coroutine scope, then sets stateFlag to true.
 */
package com.torsano.pager

import kotlinx.coroutines.cancel

internal class ScopeCancelAction(private val owner: ClipsViewModelScope) {
    suspend fun run() {
        owner.scope.cancel()
        owner.stateFlag.value = true
    }
}
