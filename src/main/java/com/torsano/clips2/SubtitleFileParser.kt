/*
 * Turns a WebVTT file into SubtitleCue objects with a line-by-line state machine: a line with
 * "-->" sets the cue times, the lines after it build the text, and a blank or header line emits
 * the cue. Plain lines outside cue text become the next cue's ID. Any exception while reading is
 * logged and returns an empty list, discarding cues already parsed.
 */
package com.torsano.clips2

import com.torsano.parcel.SubtitleCue
import java.io.File

/**
 * Parses subtitle cues from WebVTT files.
 * Parsing errors are logged and yield an empty list.
 */
internal class SubtitleFileParser(
    private val filePath: String,
    private val dependencies: SubtitleParserDeps,
) {
    fun parse(): List<SubtitleCue> {
        val cues = mutableListOf<SubtitleCue>()
        var currentId: String? = null
        var currentStart: String? = null
        var currentEnd: String? = null
        val currentText = StringBuilder()
        var isCueText = false

        try {
            File(filePath).forEachLine { line ->
                when {
                    // Header and blank lines end the current cue
                    line.startsWith("WEBVTT") || line.isBlank() -> {
                        if (isCueText && currentText.isNotEmpty()) {
                            cues.add(
                                SubtitleCue(
                                    id = currentId,
                                    startTime = currentStart!!,
                                    endTime = currentEnd!!,
                                    text = currentText.toString().trim(),
                                ),
                            )
                            currentId = null
                            currentStart = null
                            currentEnd = null
                            currentText.clear()
                            isCueText = false
                        }
                    }

                    line.contains("-->") -> {
                        // Example: "00:01.000 --> 00:04.000 align:start" gives start "00:01.000"
                        // and end "00:04.000 align:start"; a "-->" line without spaces around it
                        // has no parts[1], and that exception empties the whole result.
                        val parts = line.split(" --> ")
                        currentStart = parts[0].trim()
                        currentEnd = parts[1].trim()
                        isCueText = true
                    }

                    isCueText -> {
                        // Each text line is trimmed and given a newline; the trim on emit drops
                        // only the last one, so two lines become "a\nb".
                        currentText.append(line.trim()).append("\n")
                    }

                    else -> {
                        currentId = line.trim()
                    }
                }
            }
        } catch (e: Exception) {
            dependencies.loggingService.error("Failed to parse subtitle file", e, "Storyteller")
            return emptyList()
        }

        // Emits the last cue when the file ends without a trailing blank line.
        if (currentText.isNotEmpty() && currentStart != null && currentEnd != null) {
            cues.add(
                SubtitleCue(
                    id = currentId,
                    startTime = currentStart!!,
                    endTime = currentEnd!!,
                    text = currentText.toString().trim(),
                ),
            )
        }

        return cues
    }
}
