/*
 * Pairs the volume with a flag that is true when playing, buffering, loaded or unmuted; only a
 * muted, idle, unloaded state gives false.
 */
package com.torsano.viewmodel

class VolumeFlagsCombiner : suspend (Float, Boolean, Boolean, Boolean, Boolean) -> Pair<Float, Boolean> {

    override suspend fun invoke(
        volume: Float,
        isPlaying: Boolean,
        isBuffering: Boolean,
        isLoaded: Boolean,
        isMuted: Boolean,
    ): Pair<Float, Boolean> {
        return volume to (isPlaying || isBuffering || !isMuted || isLoaded)
    }
}
