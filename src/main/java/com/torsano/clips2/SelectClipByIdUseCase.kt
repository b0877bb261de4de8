/*
 * Sets the repository's selected clip id, throwing ClipNotFoundException when no clip in the
 * repository's current list has that id.
 */
package com.torsano.clips2

import com.torsano.repository.ClipsRepository

internal class SelectClipByIdUseCase(private val clipsRepository: ClipsRepository) {
  fun selectClip(id: String) {
    if (clipsRepository.clips.value.any { it.id == id }) {
      clipsRepository.setSelectedClipId(id)
    } else {
      throw ClipNotFoundException(id)
    }
  }
}
