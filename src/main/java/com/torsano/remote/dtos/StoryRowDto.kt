/*
 * Serializable row of stories, where every field after the story list is optional and defaults to
 * null.
 */
package com.torsano.remote.dtos

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.Serializable

@Serializable
data class StoryRowDto(
    val enableReadUnreadOrdering: Boolean,
    val stories: List<StoryDto>,
    val realTimeUpdate: Int? = null,
    val checksum: String? = null,
    val theme: SettingsTheme? = null,
    val hasMore: Boolean? = null,
) {
    companion object {
        /**
         * Exposes defaultRow as a static field for Java callers.
         */
        @JvmField
        val defaultRow = StoryRowDto(true, listOf())
    }
}
