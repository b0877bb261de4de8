/*
 * Gives one category's view of a shared clip data source. It keeps the parent's active-feed clips
 * tagged with this category, merges in the parent's ad results, and publishes the result as its
 * own clips flow. The remaining operations, such as loading, searching, feed updates and status or
 * progress lookups, go unchanged to the parent. Selection is resolved against the filtered list
 * and held in a local current-clip flow.
 */
package com.torsano.clipfeed2

import com.torsano.adresult.AdResult
import com.torsano.clip.SearchInput
import com.torsano.clips2.ClipAdMerger
import com.torsano.data.ClipsInMemoryDataSource
import com.torsano.domain.entities.Category
import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed
import com.torsano.parcel.ClipProgress
import com.torsano.parcel.ClipStatus
import com.torsano.parcel.defaultPlaceholder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * categoryId is compared with each category's externalId; when it is null no clip matches, so the
 * filtered list is always empty.
 */
internal class CategoryClipFeedStore(
    private val parent: ClipsInMemoryDataSource,
    private val mergeClipsWithAdsUseCase: ClipAdMerger,
    mainScope: CoroutineScope,
    private val categoryId: String?
): ClipsInMemoryDataSource {

    /**
     * The selection lives only in currentClip, which currentClipFlow exposes; selectedClip still
     * returns the parent's flow.
     */
    override fun selectClip(id: String) {
        // Looks the clip up in this category's own list and keeps the current one when the id is not there.
        currentClip.update { current -> _clips.value.firstOrNull { clip -> clip.id == id } ?: current }
    }

    override fun activeFeed(): StateFlow<ClipFeed> {
        return parent.activeFeed()
    }

    override fun adClips(): StateFlow<List<AdResult>> {
        return parent.adClips()
    }

    override fun focusClip(id: String) {
        parent.focusClip(id)
    }

    override fun clipFeed(): StateFlow<ClipFeed> {
        return parent.clipFeed()
    }

    override fun selectedClip(): StateFlow<Clip> {
        return parent.selectedClip()
    }

    override fun allClips(): StateFlow<List<Clip>> {
        return parent.allClips()
    }

    override val clips: StateFlow<List<Clip>>
        get() = _clips
    /**
     * Starts empty and is replaced wholesale on each combine emission, never appended to.
     */
    private val _clips = MutableStateFlow<List<Clip>>(emptyList())

    override fun currentClipFlow(): MutableStateFlow<Clip> {
        return currentClip
    }
    override fun addFeed(clipFeed: ClipFeed) {
        parent.addFeed(clipFeed)
    }

    override fun load() {
        parent.load()
    }

    override fun updateFeed(flag: Boolean, clipFeed: ClipFeed) {
        parent.updateFeed(flag, clipFeed)
    }

    override fun accepts(clip: Clip): Boolean {
        return parent.accepts(clip)
    }

    override fun addAd(ad: AdResult) {
        parent.addAd(ad)
    }

    override fun applySearch(searchInput: SearchInput?) {
        parent.applySearch(searchInput)
    }

    override fun clipStatus(clipId: String): Flow<ClipStatus> {
        return parent.clipStatus(clipId)
    }

    override fun clipProgress(clipId: String): Flow<ClipProgress> {
        return parent.clipProgress(clipId)
    }

    override fun clear() {
        parent.clear()
    }

    override fun setCollection(collection: String) {
        parent.setCollection(collection)
    }

    override fun updateSearch(searchInput: String?) {
        parent.updateSearch(searchInput)
    }

    override fun updateClip(id: String) {
        parent.updateClip(id)
    }

    override fun refreshClip(id: String) {
        parent.refreshClip(id)
    }

    /**
     * combine needs a value from both flows; both are StateFlows, so the first merge runs as soon
     * as collection starts, and it repeats whenever either ads or the active feed change. The
     * collection runs until mainScope is cancelled.
     */
    private fun updateCurrentClip(mainScope: CoroutineScope) {
        // Keeps only the feed clips of this category and merges the ads into them.
        parent.adClips().combine(activeFeed()) { ads, feed ->
            mergeClipsWithAdsUseCase.merge(feed.clips.filter { clip -> belongsToCategory(clip) }, ads)
        }.onEach(_clips::emit)
            .launchIn(mainScope)
    }

    /**
     * Example: externalIds [null, "news"] become ["news"] after mapNotNull, so the clip belongs
     * when categoryId is "news".
     */
    private fun belongsToCategory(clip: Clip): Boolean {
        return clip.categories.mapNotNull { category: Category ->
            category.externalId
        }.any { externalId -> externalId == categoryId }
    }

    private val currentClip = MutableStateFlow(Clip.defaultPlaceholder())
    private val emptyState = MutableStateFlow<Any?>(null)

    /**
     * Sits after the property declarations so _clips exists when the bound reference _clips::emit
     * is taken; placed above them, that reference would hit an uninitialized field.
     */
    init {
        updateCurrentClip(mainScope)
    }
}
