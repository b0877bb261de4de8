package com.torsano.pager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torsano.ads.ScopeId
import com.torsano.parcel.Clip
import com.torsano.util.withArguments

internal class ClipPagerAdapter(
    private val scope: ScopeId,
    private val backEnabled: Boolean,
    internal val embedded: Boolean,
    fragment: Fragment,
) :
    FragmentStateAdapter(fragment),
    PageListAdapter {
    /**
     * Ids are clip hashes, so a kept fragment survives only while its hash is still listed.
     */
    override fun containsItem(itemId: Long) = clips.map { it.hash }.contains(itemId)

    override fun createFragment(position: Int): Fragment {
        val clip = clips[position]
        val c = clip.clip
        // Native ad metadata wins over banner metadata; every page gets the whole clip (a clip
        // page reads it as ARG_CLIP beside its id).
        return if (c.adMetaData?.nativeAd != null) {
            NativeAdClipFragment().withArguments("ARG_SCOPE_ID" to scope, "ARG_CLIP" to c)
        } else if (c.adMetaData?.bannerAd != null) {
            ClipPagerFragment().withArguments("ARG_SCOPE_ID" to scope, "ARG_CLIP" to c)
        } else {
            ClipDetailFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_CLIP_ID" to c.id,
                "ARG_CLIP" to c,
                "ARG_CLIP_IS_FAKE" to clip.isFake,
                "ARG_CLIP_IS_EMBEDDED" to embedded,
                "ARG_CLIP_IS_BACK_ENABLED" to backEnabled,
            )
        }
    }

    override fun getItemCount() = clips.size

    /**
     * Must match containsItem; both treat the hash as the stable item id.
     */
    override fun getItemId(position: Int): Long = clips[position].hash

    /**
     * Scroll listener created on first use and shared by attach and detach.
     */
    private var scrollBehavior: LoopingScrollListener? = null

    /**
     * Index of the first non-fake entry for the given clip, or null if there is none.
     */
    fun indexOfClip(clip: Clip): Int? {
        // Fake entries are skipped, so a clip present only as a fake entry gives null.
        val index = clips.indexOfFirst { it.clip.id == clip.id && !it.isFake }
        return if (index == -1) null else index
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The scroll listener is only added when the pager is not embedded.
        super.onAttachedToRecyclerView(recyclerView)
        if (!embedded) {
            val sb =
                scrollBehavior
                    ?: LoopingScrollListener(recyclerView.layoutManager as LinearLayoutManager).also {
                        scrollBehavior = it
                    }
            recyclerView.addOnScrollListener(sb)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Creates the listener when attach never did (embedded pager); removing a listener never
        // added does nothing.
        val sb =
            scrollBehavior
                ?: LoopingScrollListener(recyclerView.layoutManager as LinearLayoutManager).also { scrollBehavior = it }
        recyclerView.removeOnScrollListener(sb)
    }

    private var clips: List<RollingClip> = emptyList()

    override fun submitList(clips: List<RollingClip>) {
        val oldList = this.clips
        // Stored before dispatching so item count and ids reflect the new list during the updates.
        this.clips = clips
        val compute = DiffUtil.calculateDiff(ClipDiffCallback(oldList, this.clips))
        compute.dispatchUpdatesTo(this)
    }
}
