/*
 * Holds one decoded clip feed. Only clips lacks a default, so JSON without it fails to decode,
 * while other missing fields become null or false.
 */
package com.torsano.remote.dtos

import com.torsano.data.settings.theme.SettingsTheme
import kotlinx.serialization.Serializable

@Serializable
data class ClipFeedDto(
    val feedTitle: String? = null,
    val feedTitleImageUrl: String? = null,
    val supportsNavigation: Boolean? = null,
    val navigableCategories: List<String>? = null,
    val enableViewedOrdering: Boolean = false,
    val clips: List<ClipDto>,
    val realTimeUpdate: Int? = null,
    val checksum: String? = null,
    val enableFollowing: Boolean = false,
    val theme: SettingsTheme? = null,
) {
    companion object {
        /**
         * A feed with no clips and every other field at its default.
         */
        val EMPTY = ClipFeedDto(clips = emptyList())
    }
}
