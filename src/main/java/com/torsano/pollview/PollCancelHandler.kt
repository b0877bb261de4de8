package com.torsano.pollview

// Stops the poll animation once the owning job completes
internal fun pollCancelHandler(poll: PollUiController): (Throwable?) -> Unit = {
    poll.animator.end()
    poll.animator.cancel()
}
