package com.torsano.clips2

import com.torsano.repository.ClipsRepository

/** Selects the clip whose external id is given; throws ClipNotFoundException when the feed has none. */
internal class SelectClipByExternalIdUseCase(private val clipsRepository: ClipsRepository) {
    operator fun invoke(externalId: String) {
        val clip = clipsRepository.clips.value.firstOrNull { it.externalId == externalId }
            ?: throw ClipNotFoundException(externalId)
        clipsRepository.setSelectedClipId(clip.id)
    }
}
