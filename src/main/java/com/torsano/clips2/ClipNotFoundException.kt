package com.torsano.clips2

/**
 * Exception for clip lookup failures.
 *
 * Thrown by [ClipLoader.openClipWithRefresh] when a clip cannot be found by ID
 * after retry.
 */
internal class ClipNotFoundException(
    id: String,
) : RuntimeException("Clip with id $id not found")
