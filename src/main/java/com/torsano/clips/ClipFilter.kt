package com.torsano.clips

import com.torsano.remote.dtos.ClipDto

/**
 * The clips of a feed that the player can show: those with a video url.
 */
internal class ClipFilter : (ClipDto) -> Boolean {
    override fun invoke(clip: ClipDto): Boolean = clip.url.isNotBlank()
}
