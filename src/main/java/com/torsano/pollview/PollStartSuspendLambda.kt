/*
 * Wraps a call to the poll controller's start in a suspend block that a coroutine scope can
 * launch.
 */
package com.torsano.pollview

import kotlinx.coroutines.CoroutineScope

internal fun pollStartBlock(poll: PollUiController): suspend CoroutineScope.() -> Unit = {
    poll.start()
}
