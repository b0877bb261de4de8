package com.torsano.parcel

import com.torsano.data.settings.theme.SettingsTheme

/**
 * A loaded clip collection: its title or title image and its clips, whether unseen clips come first,
 * the real-time update interval, its theme and whether its categories can be followed;
 * [hasMoreClips] while more can be fetched.
 */
data class ClipFeed(
    val feedTitle: String?,
    val feedTitleImageUrl: String?,
    val clips: List<Clip>,
    val enableViewedOrdering: Boolean = false,
    val realTimeUpdatesEnabled: Boolean = false,
    val realTimeUpdateMillis: Long = 0L,
    val theme: SettingsTheme? = null,
    val enableFollowing: Boolean = false,
    val hasMoreClips: Boolean = true,
    val isFollowing: Boolean = false,
) {
    companion object {
        @JvmField
        val EMPTY = ClipFeed(null, null, emptyList(), hasMoreClips = false)
    }
}
