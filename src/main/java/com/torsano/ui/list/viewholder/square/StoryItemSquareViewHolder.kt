/*
 * Binds one Story to a square tile in the stories list. onBind either shows a placeholder
 * drawable, or loads the thumbnail through the shared image loader and fills in the title and the
 * live chip. onRecycle clears what onBind set, so a reused holder shows nothing of its previous
 * story. Clicks are throttled to one per second. Each accepted click first captures the tile as a
 * bitmap into snapshotView, then hands the story id stored in the view's tag to the caller, with
 * the card as the shared-element anchor.
 */
package com.torsano.ui.list.viewholder.square

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.thumbnails.ThumbnailSize
import com.torsano.ui.common.StorytellerListTextView
import com.torsano.ui.customviews.StoryItemConstraintLayout
import com.torsano.ui.list.viewholder.StoryItemBaseDataViewHolder
import com.torsano.util.ImageLoadCallbackAdapter
import com.torsano.util.parseUri

/**
 * ViewHolder for Story item when list cell is square: the story's thumbnail with its title and,
 * for a live story, the live chip. Built like [com.torsano.ui.list.viewholder.round.StoryItemRoundViewHolder].
 */
internal class StoryItemSquareViewHolder(
    private val storyLayout: StoryItemConstraintLayout,
    uiStyle: StorytellerListViewStyle,
    uiTheme: UiTheme,
) : StoryItemBaseDataViewHolder(storyLayout, uiStyle, uiTheme) {

    override val liveChipTheme: UiTheme.Theme.Tiles.LiveChipTheme
        get() = activeTheme.tiles.circularTile.liveChip

    private val cardView: CardView = storyLayout.findViewById(R.id.storyteller_storyItem_cardView)
    private val mainImageView: AppCompatImageView = storyLayout.findViewById(R.id.storyteller_storyItem_image_main)
    private val liveChipText: StorytellerListTextView = storyLayout.findViewById(R.id.storyteller_storyItem_live_indicator_text)
    private val titleText: StorytellerListTextView = storyLayout.findViewById(R.id.storyteller_storyItem_title_text)
    override val snapshotView: AppCompatImageView = storyLayout.findViewById(R.id.storyteller_storyItem_snapshot)
    override val transitionAnchorView: View get() = cardView

    /**
     * Used for placeholder stories and as the image request's placeholder and error drawable. It
     * follows isDark, so light and dark themes get matching drawables.
     */
    private val mainPlaceholderRes: Int
        get() = if (isDark) {
            R.drawable.storyteller_story_item_square_placeholder_dark
        } else {
            R.drawable.storyteller_story_item_square_placeholder_light
        }

    init {
        storyLayout.storyItemCellType = StorytellerListViewCellType.SQUARE
    }

    override fun onBind(story: Story, thumbnailSize: ThumbnailSize, isSearch: Boolean) {
        id = story.id
        itemView.id = R.id.storyteller_list_tile
        // The theme gives the corner radius in dp and CardView needs pixels. For example, a radius
        // of 8 at density 2.0 becomes 16 px.
        cardView.radius = activeTheme.primitives.cornerRadius * itemView.resources.displayMetrics.density
        mainImageView.transitionName = "storyteller_shared"
        // Placeholder stories return here, before any image request, so the story id tag is never
        // set on them and taps on the tile are ignored by onClick.
        if (story.isPlaceholder) {
            mainImageView.setImageResource(mainPlaceholderRes)
            titleText.isVisible = false
            liveChipText.isVisible = false
            return
        }
        // The story id tag is set only from this request's listener, so a tap has no id to hand on
        // until that callback has run.
        val request = ImageRequest.Builder(mainImageView.context)
            .data(story.thumbnails.getThumbnail(thumbnailSize).parseUri())
            .target(mainImageView)
            .placeholder(mainPlaceholderRes)
            .error(mainPlaceholderRes)
            .listener(ImageLoadCallbackAdapter { itemView.setTag(R.id.storyteller_tag_story_id, story.id) })
            .build()
        loadingManager.imageLoader.enqueue(request)

        titleText.isVisible = showTitle
        // A hidden title is also emptied, so a recycled view can't keep showing an earlier title.
        titleText.text = if (showTitle) story.titles.shortDisplay else ""
        val unread = !story.isRead
        // Pinned stories show the chip too. Its text falls back to "LIVE" when the story gives no
        // chipText.
        liveChipText.isVisible = story.isLive || story.isPinned
        // The read state picks the chip colours: unread stories use the unread background and text
        // colours, and read ones use the read colours. The background is tinted only when it is a
        // GradientDrawable.
        liveChipText.text = story.chipText ?: "LIVE"
        (liveChipText.background as? GradientDrawable)?.setColor(
            if (unread) liveChipTheme.unreadBackgroundColor else liveChipTheme.readBackgroundColor
        )
        liveChipText.setTextColor(if (unread) liveChipTheme.unreadTextColor else liveChipTheme.readTextColor)
    }

    /**
     * Clearing the tag here also stops a recycled tile from opening the story it showed before.
     */
    override fun onRecycle() {
        mainImageView.setImageDrawable(null)
        snapshotView.setImageBitmap(null)
        itemView.setTag(R.id.storyteller_tag_story_id, null)
        titleText.isVisible = false
        liveChipText.isVisible = false
    }

    override fun setOnClickListener(action: (id: String, sharedElementTransitionAnchor: View?) -> Unit) {
        itemView.setOnClickListener(object : View.OnClickListener {
            // Kept per listener and starting at 0, so the first tap always passes, because
            // elapsedRealtime counts from boot.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = SystemClock.elapsedRealtime()
                // Only accepted taps move lastClickTime. With taps at 5000, 5800 and 6100 ms, the
                // tap at 5800 is dropped and the tap at 6100 passes.
                if (now - lastClickTime < 1000L) return
                lastClickTime = now
                // The snapshot is taken before the id check, so snapshotView gets a bitmap even
                // when the tap then stops for lack of a story id.
                loadSnapshot()
                val storyId = v.getTag(R.id.storyteller_tag_story_id) as? String ?: return
                action(storyId, transitionAnchorView)
            }
        })
    }

    override fun loadSnapshot() {
        // drawToBitmap throws on a view that hasn't been laid out, so the snapshot is skipped in
        // that case.
        if (!ViewCompat.isLaidOut(itemView)) return
        snapshotView.setImageBitmap(itemView.drawToBitmap(Bitmap.Config.ARGB_8888))
    }

    companion object {
        /**
         * Factory method to create the ViewHolder
         *
         * @param parent ViewGroup
         * @param uiStyle UI kit style
         * @param uiTheme UI kit theme
         */
        fun create(
            parent: ViewGroup,
            uiStyle: StorytellerListViewStyle,
            uiTheme: UiTheme,
        ): StoryItemSquareViewHolder {
            // The view is inflated without attaching, because RecyclerView adds item views itself.
            // The layout's root must be a StoryItemConstraintLayout, or the cast below throws.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.storyteller_item_view_story_square, parent, false)
            return StoryItemSquareViewHolder(itemView as StoryItemConstraintLayout, uiStyle, uiTheme)
        }
    }
}
