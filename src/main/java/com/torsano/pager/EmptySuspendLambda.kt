package com.torsano.pager

// Suspend block that does nothing.
internal val EmptySuspendLambda: suspend () -> Unit = {}
