/*
 * Turns each incoming string into whether it equals the host's clip config value and emits that
 * Boolean downstream, forcing the lazy on the first emission.
 */
package com.torsano.pager

import kotlinx.coroutines.flow.FlowCollector

internal class ScreenIdMatchCollector(
    private val downstream: FlowCollector<Boolean>,
    private val host: ClipDetailFragment
) : FlowCollector<String> {

    override suspend fun emit(value: String) {

        downstream.emit(
            value == host.clipConfigLazy.value
        )
    }
}
