package com.torsano.clips2

import com.torsano.parcel.SubtitleCue
import kotlinx.coroutines.withContext

/** Reads a clip's subtitle file into cues, off the main thread. */
internal class ParseClipSubtitleFromFileUseCase(private val dependencies: SubtitleParserDeps) {
    suspend fun parseClipSubtitleFromFile(filePath: String): List<SubtitleCue> =
        withContext(dependencies.ioDispatcher) { SubtitleFileParser(filePath, dependencies).parse() }
}
