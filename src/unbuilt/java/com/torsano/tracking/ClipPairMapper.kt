package com.torsano.tracking

import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms clip pairs into ClipPair objects and emits them downstream.
 * An empty previous clip is emitted as null.
 */
class ClipPairMapper(
    val downstream: FlowCollector<ClipPair?>,
    val resolver: ClipViewTracker
) : FlowCollector<Pair<Clip, Clip>> {

    override suspend fun emit(value: Pair<Clip, Clip>) {
        val (previousClip, nextClip) = value

        // An EMPTY previous clip produces null instead of a pair, so no position lookup runs for
        // it.
        val clipPair = if (previousClip == Clip.EMPTY) {
            null
        } else {
            ClipPair(
                clip1 = previousClip,
                clip2 = nextClip,
                clip1Position = resolver.getClipIndex(previousClip),
                clip2Position = resolver.getClipIndex(nextClip)
            )
        }

        // Each upstream pair yields exactly one downstream emission, including null.
        downstream.emit(clipPair)
    }
}
