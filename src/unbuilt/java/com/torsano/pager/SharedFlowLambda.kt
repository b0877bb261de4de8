/*
 * Exposes the owner's events as a read-only SharedFlow, so callers can collect but not emit.
 */
package com.torsano.pager

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class SharedFlowLambda(private val viewModel: ClipsFragmentOwner) : () -> SharedFlow<*> {
    override fun invoke(): SharedFlow<*> = viewModel.events.asSharedFlow()
}
