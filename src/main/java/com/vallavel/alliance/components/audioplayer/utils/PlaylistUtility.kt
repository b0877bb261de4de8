package com.vallavel.alliance.components.audioplayer.utils

import java.net.URL
import timber.log.Timber

/**
 * Reads the stream urls of a .pls playlist.
 */
object PlaylistUtility {

    /**
     * Fetches the playlist and returns its "FileN=" entries in order; empty when it can't be read.
     */
    fun parsePLS(url: String): List<String> {
        return try {
            URL(url).readText().lines()
                .map { it.trim() }
                .filter { it.startsWith("File", ignoreCase = true) && it.contains('=') }
                .map { it.substringAfter('=').trim() }
                .filter { it.isNotEmpty() }
        } catch (e: Exception) {
            Timber.w(e, "Could not read playlist $url")
            emptyList()
        }
    }
}
