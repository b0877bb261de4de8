package com.torsano.clips2

import com.torsano.logging.LoggingService
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dependencies for subtitle parsing.
 */
internal class SubtitleParserDeps(
    val ioDispatcher: CoroutineDispatcher,
    val loggingService: LoggingService,
)
