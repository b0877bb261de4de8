package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ScopeHandle
import com.torsano.ads.StorytellerDataSource
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder

/**
 * A list of story tiles for the host's layouts: the stories of the configured categories, loaded
 * through the categories' data source; a tapped tile opens the story player at that story.
 * Subclasses choose the layout (a row, a grid).
 */
abstract class StorytellerStoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * What the list shows: [stories] are the ids of the categories whose stories are listed, in
     * [cellType] tiles of [style] and [theme] (the SDK's theme when null), at most [displayLimit].
     */
    data class ListConfiguration(
        val style: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
        val theme: UiTheme? = null,
        val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
        val stories: List<String> = emptyList(),
        val displayLimit: Int = Int.MAX_VALUE,
    )

    var delegate: StorytellerListViewDelegate? = null

    protected val listView = StorytellerListView(context)

    private val scopeHandle = ScopeHandle(javaClass.simpleName)
    private var scope: ActivityScopeId? = null

    init {
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        context.theme.obtainStyledAttributes(attrs, R.styleable.StorytellerStoriesView, 0, 0).apply {
            try {
                val cellType = StorytellerListViewCellType.values()[getInt(R.styleable.StorytellerStoriesView_cellType, StorytellerListViewCellType.SQUARE.ordinal)]
                val style = StorytellerListViewStyle.values()[getInt(R.styleable.StorytellerStoriesView_uiStyle, 0)]
                val limit = getInt(R.styleable.StorytellerStoriesView_displayLimit, Int.MAX_VALUE)
                listView.applyConfiguration(
                    ListConfiguration(style = style, cellType = cellType, displayLimit = limit),
                    defaultTheme(),
                )
            } finally {
                recycle()
            }
        }
        listView.storyListAdapter.delegate = object : StoryListDelegate {
            override fun onStoryClicked(story: Story, view: View?) = openStory(story)
        }
    }

    val configuration: ListConfiguration get() = listView.configuration

    /** Shows the stories of [configuration]'s categories; loads them at once. */
    fun setConfiguration(configuration: ListConfiguration) {
        listView.applyConfiguration(configuration, configuration.theme ?: Storyteller.theme ?: defaultTheme())
        reloadData()
    }

    /** Loads the configured categories' stories again and shows them. */
    fun reloadData() {
        val dataSource = dataSource(ActivityScopeId(configuration.stories))
        dataSource.categories = configuration.stories
        dataSource.subscribeToEvents(
            scope = null,
            onPagerActivityEvent = StorytellerDelegatesCallbacks.onPagerActivityEventCallback(delegate),
            onStoryEvent = StorytellerDelegatesCallbacks.onStoryEventCallback(delegate),
            onInteractionEvent = StorytellerDelegatesCallbacks.onInteractionEventCallback(dataSource.dataSourceScope),
        )
        StorytellerDataSource.loadStories(dataSource, refresh = true) { stories ->
            listView.showStories(stories.orEmpty())
        }
    }

    private fun openStory(story: Story) {
        val scope = ActivityScopeId(configuration.stories)
        StorytellerDataSource.enterStory(
            dataSource(scope),
            context,
            scope,
            storyId = story.id,
            unreadOnly = false,
            playbackMode = PlaybackMode.LIST,
            isInSearch = false,
        )
    }

    /** The data source of [scope]'s container; the container lives while this view holds it. */
    private fun dataSource(scope: ActivityScopeId): StorytellerDataSource {
        val manager = (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
        if (this.scope != scope) {
            this.scope?.let { manager.release(scopeHandle) }
            this.scope = scope
        }
        return (manager.containerOf(scope, scopeHandle) as StorytellerComponentImpl).getCache()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (scope != null) {
            ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get())
                .release(scopeHandle)
            scope = null
        }
    }

    companion object {
        internal fun defaultTheme(): UiTheme =
            UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
    }
}
