package com.torsano.pager

import com.torsano.parcel.Clip

/** When the scope's current clip becomes another clip, this clip's playback counts as not started again. */
class ClipFocusLambda(private val owner: ClipPlayerViewModel) : suspend (Clip) -> Unit {
    override suspend fun invoke(current: Clip) {
        if (current.id != owner.clip.id) owner.hasStarted = false
    }
}
