/*
 * Looks up a clip's subtitle file path in the repository and parses that file into subtitle cues,
 * returning an empty list when no path is stored.
 */
package com.torsano.clips2

import com.torsano.parcel.SubtitleCue
import com.torsano.repository.ClipsRepository

internal class ClipSubtitleLoader(
  private val clipsRepository: ClipsRepository,
  private val parseClipSubtitleFromFileUseCase: ParseClipSubtitleFromFileUseCase
) {
  suspend fun loadSubtitledClips(clipId: String): List<SubtitleCue> {
    val srtPath = clipsRepository.loadSubtitlePath(clipId) ?: return emptyList()
    return parseClipSubtitleFromFileUseCase.parseClipSubtitleFromFile(srtPath)
  }
}
