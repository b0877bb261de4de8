package com.torsano.pager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torsano.ads.ScopeId
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story

/**
 * The story pager's adapter: one StoryFragment per story, each given the pager's scope, its story id
 * and the playback mode.
 */
internal class StoryPagesAdapter(
    private val scopeId: ScopeId,
    private val playbackMode: PlaybackMode,
    activity: FragmentActivity,
) : FragmentStateAdapter(activity) {

    private var stories: List<Story> = emptyList()

    fun submitList(stories: List<Story>) {
        this.stories = stories
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment = StoryFragment().apply {
        arguments = bundleOf(
            "ARG_SCOPE_ID" to this@StoryPagesAdapter.scopeId,
            "ARG_STORY_ID" to stories[position].id,
            "ARG_PLAYBACK_MODE" to this@StoryPagesAdapter.playbackMode.mode,
        )
    }

    override fun getItemCount(): Int = stories.size

    /** Story ids' hashes, so a story keeps its fragment while it stays listed. */
    override fun getItemId(position: Int): Long = stories[position].id.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = stories.any { it.id.hashCode().toLong() == itemId }
}
