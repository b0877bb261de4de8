/*
 * Wraps a nullable poll answer id in a state flow; DEFAULT is one shared instance whose flow
 * starts at null.
 */
package com.torsano.ads

import kotlinx.coroutines.flow.MutableStateFlow

data class PollData(
    val answerId: MutableStateFlow<String?>
) {
    companion object {
        val DEFAULT = PollData(answerId = MutableStateFlow(null))
    }
}
