package com.torsano.pager

import kotlinx.coroutines.flow.StateFlow

/** A read-only view of a state flow. */
internal class StateFlowWrapper<T>(state: StateFlow<T>) : StateFlow<T> by state
