/*
 * Base view holder for story tiles that keeps a list style and a theme and pushes each change of
 * either down to the wrapped StoryItemConstraintLayout. Subclasses supply binding, snapshot
 * loading, recycling, click wiring, views and the live chip theme. Theme-derived values are
 * resolved from the view's context and current style on every read, so they follow later changes.
 */
package com.torsano.ui.list.viewholder

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.loading.LoadingManager
import com.torsano.di.StorytellerComponent
import com.torsano.di.ComponentHolder
import com.torsano.ui.customviews.StoryItemConstraintLayout
import com.torsano.domain.entities.thumbnails.ThumbnailSize

abstract class StoryItemBaseDataViewHolder(
    private val storyLayout: StoryItemConstraintLayout,
    uiStyle: StorytellerListViewStyle,
    uiTheme: UiTheme,
) : RecyclerView.ViewHolder(storyLayout), StoryItemHolder {

    abstract val snapshotView: AppCompatImageView?
    internal abstract val transitionAnchorView: View?
    val loadingManager: LoadingManager by lazy {
        (ComponentHolder.getComponent() as StorytellerComponent).loadingManagerProvider.get() as LoadingManager
    }

    var uiStyle: StorytellerListViewStyle = uiStyle
        set(value) {
            field = value
            storyLayout.uiStyle = value
        }
    var uiTheme: UiTheme = uiTheme
        set(value) {
            field = value
            storyLayout.uiTheme = value
        }

    /**
     * Property initializers bypass the setters, so the constructor values must be copied to the
     * layout here.
     */
    init {
        storyLayout.uiStyle = uiStyle
        storyLayout.uiTheme = uiTheme
    }

    internal var id: String? = null

    abstract fun onBind(
        story: Story,
        thumbnailSize: ThumbnailSize,
        isSearch: Boolean,
    )

    abstract fun loadSnapshot()

    abstract fun onRecycle()

    abstract fun setOnClickListener(
        action: (id: String, sharedElementTransitionAnchor: View?) -> Unit,
    )

    /**
     * Each read calls activeTheme again rather than caching the result.
     */
    val isDark: Boolean get() = uiTheme.activeTheme(itemView.context, uiStyle).isDark
    val activeTheme: UiTheme.Theme
        get() = uiTheme.activeTheme(itemView.context, uiStyle)

    /**
     * Both image checks are true only when the matching image is non-null.
     */
    val UiTheme.Theme.Tiles.LiveChipTheme.hasImageRead: Boolean
        get() = readImage != null

    val UiTheme.Theme.Tiles.LiveChipTheme.hasImageUnread: Boolean
        get() = unreadImage != null


    abstract val liveChipTheme: UiTheme.Theme.Tiles.LiveChipTheme
    val showTitle: Boolean
        get() = uiTheme.activeTheme(itemView.context, uiStyle).tiles.title.show
}
