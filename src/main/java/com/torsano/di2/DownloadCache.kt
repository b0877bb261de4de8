package com.torsano.di2

import java.io.File

/**
 * The downloaded videos: a directory and the most bytes it may hold.
 */
class DownloadCache(
    private val directory: File,
    private val maxBytes: Long,
)
