package com.torsano.parcel

/** A loaded clip collection: its title or title image and its clips; [hasMoreClips] while more can be fetched. */
data class ClipFeed(
    val feedTitle: String?,
    val feedTitleImageUrl: String?,
    val clips: List<Clip>,
    val realTimeUpdateMillis: Long = 0L,
    val hasMoreClips: Boolean = true,
) {
    companion object {
        @JvmField
        val EMPTY = ClipFeed(null, null, emptyList(), hasMoreClips = false)
    }
}
