/*
 * Produces a new mutable clip state flow, seeded with the empty clip, on every call.
 */
package com.torsano.clipfeed2

import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.MutableStateFlow

class DefaultClipState: () -> MutableStateFlow<Clip> {
    override fun invoke(): MutableStateFlow<Clip> {
        return MutableStateFlow(Clip.EMPTY)
    }
}
