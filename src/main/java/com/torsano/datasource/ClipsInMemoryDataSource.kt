package com.torsano.datasource

import com.torsano.clip.SearchInput
import com.torsano.clipfeed2.DefaultClipFeedState
import com.torsano.clipfeed2.DefaultClipState
import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed
import com.torsano.stories.InMemoryClipShareService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * What a clips scope holds in memory: the collection and search its feed is fetched for, the loaded
 * feed with its clips, and the clip the player is on.
 */
internal class ClipsInMemoryDataSource {
    private val collection = MutableStateFlow("")
    private val searchQuery = MutableStateFlow<SearchInput?>(null)
    private val clipFeed = DefaultClipFeedState()()
    private val clips = MutableStateFlow<List<Clip>>(emptyList())
    private val currentClip = DefaultClipState()()

    fun collectionFlow(): StateFlow<String> = collection

    fun searchQueryFlow(): StateFlow<SearchInput?> = searchQuery

    fun clipFeedFlow(): StateFlow<ClipFeed> = clipFeed

    fun clipsFlow(): StateFlow<List<Clip>> = clips

    fun currentClipFlow(): StateFlow<Clip> = currentClip

    /** The clip with this id as the feed's clips change, null while it is not among them. */
    fun observeClip(clipId: String): Flow<Clip?> = clips.map { list -> list.firstOrNull { it.id == clipId } }

    fun setCollection(collection: String) {
        this.collection.value = collection
    }

    fun setFeed(feed: ClipFeed) {
        clipFeed.value = feed
        clips.value = feed.clips
    }

    /** The search the next fetch runs instead of the collection. */
    fun updateClip(searchInput: SearchInput?) {
        searchQuery.value = searchInput
    }

    /** Moves the player to the clip with this id; an id not in the feed keeps the current clip. */
    fun select(clipId: String) {
        clips.value.firstOrNull { it.id == clipId }?.let { currentClip.value = it }
    }

    /** The clips shared from this scope's clip pages (ClipViewModel.shareContent). */
    val dao = InMemoryClipShareService()
}
