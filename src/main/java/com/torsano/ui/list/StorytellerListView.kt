package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * The RecyclerView inside a stories view: lays out [storyListAdapter]'s tiles in one row or in a
 * grid and keeps the configuration they were built from.
 */
class StorytellerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    var configuration: StorytellerStoriesView.ListConfiguration = StorytellerStoriesView.ListConfiguration()
        private set

    val storyListAdapter: StoryListAdapter

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        storyListAdapter = StoryListAdapter(configuration.cellType, configuration.style, StorytellerStoriesView.defaultTheme())
        adapter = storyListAdapter
    }

    /** Applies [config]'s cell type, style and theme to the adapter; the tiles are rebuilt. */
    fun applyConfiguration(config: StorytellerStoriesView.ListConfiguration, theme: UiTheme) {
        configuration = config
        storyListAdapter.cellType = config.cellType
        storyListAdapter.uiStyle = config.style
        storyListAdapter.uiTheme = theme
    }

    /** Shows [stories], at most the configuration's display limit. */
    fun showStories(stories: List<com.torsano.domain.entities.stories.Story>) {
        storyListAdapter.stories = stories.take(configuration.displayLimit)
    }

    /** The adapter position of the story [id], or -1. */
    fun findAdapterPositionById(id: String): Int = storyListAdapter.stories.indexOfFirst { it.id == id }
}
