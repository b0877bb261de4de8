/*
 * Turns a story's page list into fragments for a ViewPager2, one fragment per page, chosen first
 * by ad flags and then by page type. setPages swaps the list and lets DiffUtil send only the
 * changed positions. Item ids come from the page id strings, so the pager can keep or drop
 * fragment state as pages move or disappear. Every fragment gets the same scope and story id plus
 * its own page id as arguments.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.torsano.ads.ScopeId
import com.torsano.activity.resetDimensions
import com.torsano.util.withArguments
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.viewmodel.EngagementFragment
import com.torsano.viewmodel.ImagePageFragment
import com.torsano.viewmodel.QuizFragment
import com.torsano.viewmodel.StoryBannerAdFragment
import com.torsano.viewmodel.StoryNativeAdFragment
import com.torsano.viewmodel.VideoPageFragment

/**
 * Uses the host's child fragment manager and view lifecycle, so it must be built after the host's
 * view exists, because viewLifecycleOwner throws before that.
 */
internal class StoryPageAdapter(
    val scope: ScopeId,
    val storyId: String,
    val playbackMode: PlaybackMode,
    fragment: Fragment
) : FragmentStateAdapter(
    fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle
), PageListAdapter {
    @JvmField
    var pages: List<Page> = emptyList()

    /**
     * The old list is kept in a local so the diff can compare old against new. Updates are sent
     * only after the field is reassigned, so getItemCount already matches the notified changes.
     */
    override fun setPages(pages: List<Page>) {
        val oldPages = this.pages
        this.pages = pages
        DiffUtil.calculateDiff(PageDiffCallback(oldPages, this.pages))
            .dispatchUpdatesTo(this)
    }

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]
        // Ad flags are checked before the page type, so an ad page never reaches the type mapping.
        if (page.isNativeAd) {
            return StoryNativeAdFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id
            )
        }
        if (page.isBannerAd) {
            return StoryBannerAdFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id
            )
        }
        // Maps by enum ordinal: 0 image, 1 video, 2 engagement, 3 quiz, and only the last two also
        // get the playback mode. Any other ordinal gets an empty placeholder Fragment, and
        // reordering the enum changes this mapping.
        return when (page.type.ordinal) {
            0 -> ImagePageFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id
            )
            1 -> VideoPageFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id
            )
            2 -> EngagementFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id,
                "ARG_PLAYBACK_MODE" to playbackMode.mode
            )
            3 -> QuizFragment().withArguments(
                "ARG_SCOPE_ID" to scope,
                "ARG_STORY_ID" to storyId,
                "ARG_PAGE_ID" to page.id,
                "ARG_PLAYBACK_MODE" to playbackMode.mode
            )
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int = pages.size

    /**
     * Equal page ids always give equal item ids, and containsItem must derive ids the same way or
     * the pager would discard fragments that are still live.
     */
    override fun getItemId(position: Int): Long = pages[position].id.hashCode().toLong()

    /**
     * Rebuilds the ids with a linear scan of all pages on each call and returns false for an empty
     * list.
     */
    override fun containsItem(itemId: Long): Boolean =
        pages.map(Page::id).map(String::hashCode).map(Int::toLong).any { it == itemId }

    /**
     * Resets alpha, horizontal translation and dimensions left on a reused item view before the
     * base class attaches the fragment.
     */
    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        val fragment = holder.itemView
        fragment.alpha = 1.0f
        fragment.translationX = 0.0F
        fragment.resetDimensions()
        super.onBindViewHolder(holder, position, payloads)
    }

}
