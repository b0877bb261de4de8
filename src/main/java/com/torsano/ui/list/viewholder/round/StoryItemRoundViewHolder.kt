/*
 * Shows one story as a circular list tile: it loads the profile picture, then switches the
 * borders, title and live chip from the placeholder look to the story's state. onBind sets ids and
 * starts loadMainImage. Placeholder stories stop there, while real stories reach
 * postponedTileSetup only when the image request calls back, and that step tags the item view with
 * the story id. The tag is state shared across the flow: onClick needs it to report a click,
 * loadMainImage checks it to decide whether to show the placeholder first, and onRecycle clears
 * it. The companion's create looks up every child view by id and builds the binding, or throws
 * with the name of the first view it cannot find.
 */
package com.torsano.ui.list.viewholder.round

import android.graphics.Bitmap
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.torsano.R
import com.torsano.databinding.StoryItemRoundBinding
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.thumbnails.ThumbnailSize
import com.torsano.tint.TintFactory
import com.torsano.ui.common.StorytellerListTextView
import com.torsano.ui.customviews.StoryRoundItemConstraintLayout
import com.torsano.ui.list.viewholder.StoryItemBaseDataViewHolder
import com.torsano.util.DrawableBinder
import com.torsano.util.ImageLoadCallbackAdapter
import com.torsano.util.parseUri
import com.torsano.util.toPixels

/**
 * ViewHolder for Story item when list cell is circular
 */
internal class StoryItemRoundViewHolder(
    private val binding: StoryItemRoundBinding,
    uiStyle: StorytellerListViewStyle,
    uiTheme: UiTheme,
) : StoryItemBaseDataViewHolder (
    storyLayout = binding.root,
    uiStyle = uiStyle,
    uiTheme = uiTheme
) {

    //region UI bindings
    override val liveChipTheme: UiTheme.Theme.Tiles.LiveChipTheme
        get() = uiTheme.activeTheme(itemView.context, uiStyle).tiles.circularTile.liveChip

    private val mainImageView: AppCompatImageView
        get() = binding.storytellerStoryItemImageMain
    /**
     * Read on each access, so it follows the current isDark value. It serves as the first image,
     * the loading placeholder and the error image in loadMainImage.
     */
    private val mainPlaceholderRes: Int
        get() = if (isDark) {
            R.drawable.storyteller_story_item_round_placeholder_dark
        } else {
            R.drawable.storyteller_story_item_round_placeholder_light
        }
    private val placeholderBorderView: View
        get() = binding.storytellerStoryItemImageBorderPlaceholder
    private val liveBorderView: View
        get() = binding.storytellerStoryItemImageBorderLive
    private val unreadBorderView: View
        get() = binding.storytellerStoryItemImageBorderUnread
    private val liveIndicatorContainer: RelativeLayout
        get() = binding.storytellerStoryItemLiveIndicatorContainer
    private val liveIndicatorImage: AppCompatImageView
        get() = binding.storytellerStoryItemLiveIndicatorImage
    private val liveIndicatorText: AppCompatTextView
        get() = binding.storytellerStoryItemLiveIndicatorText
    override val snapshotView: AppCompatImageView
        get() = binding.storytellerStoryItemSnapshot
    private val titlePlaceholderGroup: LinearLayout
        get() = binding.storytellerStoryItemTitlePlaceholderGroup
    private val titleText: AppCompatTextView
        get() = binding.storytellerStoryItemTitleText
    /**
     * Passed to the click action together with the story id.
     */
    override val transitionAnchorView: View
        get() = binding.storytellerStoryItemImageContainer
    //endregion

    //region Init section
    init {
        // Set once per holder in init, before any bind, so the root layout always knows it is a
        // round cell.
        binding.root.storyItemCellType = StorytellerListViewCellType.ROUND
    }
    //endregion

    //region Main section
    override fun onBind(
        story: Story,
        thumbnailSize: ThumbnailSize,
        isSearch: Boolean,
    ) {
        // The click path does not use this id. It reads the story id from the item view tag, which
        // is set only after the image request reports back.
        id = story.id
        // Every round tile gets the same view id, so the view id does not tell tiles apart; the
        // story id tag does.
        R.id.storyteller_list_tile.also { tileId -> itemView.id = tileId }
        binding.storytellerStoryItemImageMain.transitionName = "storyteller_shared"
        loadMainImage(story = story)
    }

    /**
     * Returns the views to the same look as showPlaceholder, but it clears the image instead of
     * setting the placeholder, and it also clears the snapshot and the story id tag. With no tag,
     * the next loadMainImage sets the placeholder at once, and clicks are ignored until the new
     * image callback sets the tag again.
     */
    override fun onRecycle() {
        mainImageView.setImageDrawable(null)
        snapshotView.setImageBitmap(null)
        itemView.setTag(R.id.storyteller_tag_story_id, null)

        titleText.isVisible = false
        titlePlaceholderGroup.isVisible = true
        liveIndicatorContainer.isVisible = false

        unreadBorderView.isVisible = false
        liveBorderView.isVisible = false
        placeholderBorderView.isVisible = true
    }

    override fun setOnClickListener(
        action: (String, View?) -> Unit,
    ) {
        // lastClickTime belongs to this listener object, so each call to setOnClickListener starts
        // a fresh debounce. It starts at 0, so the first click passes once the device has been up
        // for at least a second.
        itemView.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = SystemClock.elapsedRealtime()
                // Example: a click at 5000 ms runs and stores 5000. A click at 5600 is dropped
                // because 600 < 1000, and a click at 6000 runs. Dropped clicks never update
                // lastClickTime, so they do not extend the window.
                if (now - lastClickTime < 1000L) {
                    // Ignore clicks within the debounce interval
                } else {
                    this@StoryItemRoundViewHolder.onClick(v, action)
                    lastClickTime = now
                }
            }
        })
    }
    //endregion

    //region Helper methods
    /**
     * Loads the story's profile picture into the main image view
     *
     * @param story [Story] domain model
     */
    private fun loadMainImage(story: Story) {
        // If the story is a placeholder, we show placeholders and the function returns early
        if (story.isPlaceholder) {
            // The return skips the tag assignment, so clicks on placeholder tiles never reach the
            // action.
            showPlaceholder()
            return
        }

        // The tile is set up once the image request reports its result
        val listener = ImageLoadCallbackAdapter { postponedTileSetup(story = story) }

        // Show the placeholder while the tile has not been set up yet
        if (itemView.getTag(R.id.storyteller_tag_story_id) == null) {
            // The placeholder is set here only when no story id tag is present, which means a
            // fresh holder or one that has been recycled.
            mainImageView.setImageResource(mainPlaceholderRes)
        }

        // The request targets mainImageView, so the loader sets that view's drawable itself. The
        // result is cropped to a circle, and both failure and loading show the theme-dependent
        // placeholder.
        val request = ImageRequest.Builder(mainImageView.context)
            .data(story.profilePictureUri.parseUri())
            .target(mainImageView)
            .placeholder(mainPlaceholderRes)
            .error(mainPlaceholderRes)
            .transformations(CircleCropTransformation())
            .listener(listener)
            .build()

        // enqueue is asynchronous, so onBind returns before the title, borders and chip are
        // updated.
        loadingManager.imageLoader.enqueue(request)
    }

    /**
     * Gives the same view state as onRecycle, except that it sets the placeholder image and leaves
     * the story id tag and snapshot untouched.
     */
    private fun showPlaceholder() {
        mainImageView.setImageResource(mainPlaceholderRes)
        unreadBorderView.isVisible = false
        liveBorderView.isVisible = false
        placeholderBorderView.isVisible = true
        titleText.isVisible = false
        titlePlaceholderGroup.isVisible = true
        liveIndicatorContainer.isVisible = false
    }

    /**
     * A story with an empty id counts as read. For example, isRead = false with id "" gives false.
     */
    private fun isUnread(story: Story): Boolean = !story.isRead && story.id.isNotEmpty()

    /**
     * The snapshot is refreshed before the tag check. A click on an untagged tile therefore still
     * updates the snapshot, but it returns without calling the action.
     */
    private fun onClick(v: View, function: (String, View?) -> Unit) {
        loadSnapshot()
        val storyId = v.getTag(R.id.storyteller_tag_story_id) as? String ?: return
        function(storyId, transitionAnchorView)
    }

    /**
     * Sets the state of the views
     *
     * @param story [Story] domain model
     */
    private fun postponedTileSetup(story: Story) {
        // From this point, clicks on the tile report this story id.
        itemView.setTag(R.id.storyteller_tag_story_id, story.id)
        updateTitle(story = story)
        updateBordersAndIndicators(story = story)
    }

    /**
     * The placeholder lines are always hidden. When showTitle is false, the text view is hidden
     * and emptied. isActivated carries the unread state so the text can be styled by state.
     */
    private fun updateTitle(story: Story) {
        titlePlaceholderGroup.isVisible = false
        titleText.isVisible = showTitle
        titleText.text = if (showTitle) story.titles.shortDisplay else ""
        titleText.isActivated = isUnread(story = story)
    }

    /**
     * Live stories hide the unread border. Their ring comes from the live border that updateChipUi
     * shows.
     */
    private fun updateBordersAndIndicators(story: Story) {
        val showNewBorder = story.isLive.not()
        hidePlaceholder()
        updateUnreadBorder(isUnread(story = story), showNewBorder)
        updateChipUi(story = story)
    }

    private fun hidePlaceholder() {
        placeholderBorderView.isVisible = false
    }

    private fun updateUnreadBorder(isUnread: Boolean, unreadVisible: Boolean) {
        // The tint pairs the unread color as the active color with the read color as the default.
        // The isActivated flag set below picks which one shows.
        val tileTheme = activeTheme.tiles.circularTile

        unreadBorderView.backgroundTintList = TintFactory.colorStateList(
            activeColor = tileTheme.unreadIndicatorColor,
            defaultColor = tileTheme.readIndicatorColor
        )

        // Strokes are applied only when the background is a StateListDrawable whose first two
        // children are GradientDrawables. Child 0 takes the read width and color, and child 1
        // takes the unread ones. In any other case only the tint above takes effect. Widths are
        // converted with toPixels.
        unreadBorderView.background.let { bg ->
            if (bg is StateListDrawable) {
                val constantState = bg.constantState as? DrawableContainer.DrawableContainerState
                // first child gets the read stroke
                val readDrawable = constantState?.children?.get(0) as? GradientDrawable
                // second child gets the unread stroke
                val unreadDrawable = constantState?.children?.get(1) as? GradientDrawable

                unreadDrawable?.setStroke(
                    tileTheme.unreadBorderWidth.toPixels(),
                    tileTheme.unreadIndicatorColor
                )
                readDrawable?.setStroke(
                    tileTheme.readBorderWidth.toPixels(),
                    tileTheme.readIndicatorColor
                )
            }
        }

        unreadBorderView.isActivated = isUnread
        unreadBorderView.isVisible = unreadVisible
    }

    private fun updateChipUi(story: Story) {
        // A clip counts as needing indicators even when it has been read. For example, a read live
        // clip still gets the unread image or text.
        val needsIndicators = isUnread(story) || story.isClip
        val chipTheme = liveChipTheme

        val isLive = story.isLive
        val isPinned = story.isPinned
        // A null chipText falls back to "LIVE". An empty string hides the chip container in
        // updateChipUiUseText but keeps the live border.
        val text = story.chipText ?: "LIVE"

        // Runs before the branches, so the chip background is themed even when nothing below is
        // shown.
        themeChip(liveChipTheme, activeTheme.lists, needsIndicators)
        // Pinned stories always get the text chip, whether or not they are live. A story that is
        // neither pinned nor live changes no chip or live-border visibility here.
        if (isPinned) {
            updateChipUiUseText(holder = this, text = text, showNewIndicator = needsIndicators)
            return
        }
        if (isLive) {
            // Live stories pick image or text by the theme. Example: a live story that is read and
            // not a clip, with hasImageRead true, gets the image chip with readImage. If
            // hasImageRead is false, it gets the text chip instead.
            if (needsIndicators) {
                if (chipTheme.hasImageUnread) {
                    updateChipUiUseImage(
                        holder = this,
                        showNewIndicator = needsIndicators,
                        theme = chipTheme
                    )
                } else {
                    updateChipUiUseText(
                        holder = this,
                        text = text,
                        showNewIndicator = needsIndicators
                    )
                }
            } else if (needsIndicators.not()) {
                if (chipTheme.hasImageRead) {
                    updateChipUiUseImage(
                        holder = this,
                        showNewIndicator = needsIndicators,
                        theme = chipTheme
                    )
                } else {
                    updateChipUiUseText(
                        holder = this,
                        text = text,
                        showNewIndicator = needsIndicators
                    )
                }
            }
        }
    }

    /**
     * Only a GradientDrawable background is changed. The fill follows the unread flag, and the
     * stroke uses the list background color at the chip stroke width dimension.
     */
    private fun themeChip(
        liveChipTheme: UiTheme.Theme.Tiles.LiveChipTheme,
        listsTheme: UiTheme.Theme.Lists,
        unread: Boolean = false,
    ) {
        (liveIndicatorText.background as? GradientDrawable)?.apply {
            setColor(
                if (unread) liveChipTheme.unreadBackgroundColor else liveChipTheme.readBackgroundColor
            )
            setStroke(
                itemView.context.resources.getDimensionPixelSize(R.dimen.storyteller_liveTile_chip_strokeWidth),
                listsTheme.backgroundColor
            )
        }
    }
    //endregion

    //region Companion object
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
        ): StoryItemRoundViewHolder {
            // attachToRoot is false because the list adds the item view itself.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.storyteller_item_view_story_round, parent, false)
            // Id of the child view looked up last; reported when that view is missing
            var missingId = R.id.storyteller_storyItem_image_border_live
            // On success, create returns from inside this block. Any failed lookup leaves through
            // return@run with missingId still naming the failed view. For example, if the title
            // text is absent, the exception names the title text id.
            run {
                val liveBorder = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_image_border_placeholder
                val placeholderBorder = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_story_item_image_border_unread
                val unreadBorder = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_image_container
                val imageContainer =
                    ViewBindings.findChildViewById<ConstraintLayout>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_image_main
                val imageMain = ViewBindings.findChildViewById<AppCompatImageView>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_live_indicator_container
                val liveIndicatorContainer =
                    ViewBindings.findChildViewById<RelativeLayout>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_live_indicator_image
                val liveIndicatorImage =
                    ViewBindings.findChildViewById<AppCompatImageView>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_live_indicator_text
                val liveIndicatorText =
                    ViewBindings.findChildViewById<StorytellerListTextView>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_snapshot
                val snapshot = ViewBindings.findChildViewById<AppCompatImageView>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_title_container
                // These views are looked up only to check that they exist. The binding constructor
                // takes no parameter for them.
                ViewBindings.findChildViewById<FrameLayout>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_title_placeholder_1
                ViewBindings.findChildViewById<AppCompatImageView>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_title_placeholder_2
                ViewBindings.findChildViewById<AppCompatImageView>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_title_placeholder_container_1
                ViewBindings.findChildViewById<ConstraintLayout>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_title_placeholder_container_2
                ViewBindings.findChildViewById<ConstraintLayout>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_title_placeholder_group
                val titlePlaceholderGroup =
                    ViewBindings.findChildViewById<LinearLayout>(itemView, missingId) ?: return@run
                missingId = R.id.storyteller_storyItem_title_text
                val titleText =
                    ViewBindings.findChildViewById<StorytellerListTextView>(itemView, missingId) ?: return@run

                // The root view must be a StoryRoundItemConstraintLayout; otherwise this cast
                // throws ClassCastException.
                val binding = StoryItemRoundBinding(
                    itemView as StoryRoundItemConstraintLayout,
                    liveBorder,
                    placeholderBorder,
                    unreadBorder,
                    imageContainer,
                    imageMain,
                    liveIndicatorContainer,
                    liveIndicatorImage,
                    liveIndicatorText,
                    snapshot,
                    titlePlaceholderGroup,
                    titleText
                )
                return StoryItemRoundViewHolder(binding, uiStyle, uiTheme)
            }
            // getResourceName returns the full package:type/name form of the id.
            val resourceName = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        private fun updateChipUiUseText(
            holder: StoryItemRoundViewHolder,
            text: String,
            showNewIndicator: Boolean,
        ) {
            // The live border is themed and shown in both chip modes. Its activated state follows
            // showNewIndicator, so it draws the unread or read colors.
            holder.themeSpecialBoarder()
            holder.liveIndicatorContainer.isVisible = text.isNotEmpty()
            holder.liveBorderView.isVisible = true
            holder.liveBorderView.isActivated = showNewIndicator

            holder.liveIndicatorImage.isVisible = false
            holder.liveIndicatorText.isVisible = true
            holder.liveIndicatorText.text = text
            holder.liveIndicatorText.isActivated = showNewIndicator
        }

        private fun updateChipUiUseImage(
            holder: StoryItemRoundViewHolder,
            showNewIndicator: Boolean,
            theme: UiTheme.Theme.Tiles.LiveChipTheme,
        ) {
            holder.themeSpecialBoarder()
            holder.liveBorderView.isVisible = true
            holder.liveBorderView.isActivated = showNewIndicator

            holder.liveIndicatorContainer.isVisible = true
            holder.liveIndicatorImage.isVisible = true
            holder.liveIndicatorText.isVisible = false

            // Shows theme.unreadImage when indicators are needed and theme.readImage otherwise.
            DrawableBinder.bind(
                holder.liveIndicatorImage,
                if (showNewIndicator) theme.unreadImage else theme.readImage
            )
        }
    }
    //endregion

    /**
     * Tints the live border and sets its strokes from the live chip colors.
     */
    private fun themeSpecialBoarder() {
        // Works like updateUnreadBorder, but both the tint and the stroke colors come from the
        // live chip's background colors. The stroke widths still come from the tile's read and
        // unread border widths.
        val tileTheme = activeTheme.tiles.circularTile

        liveBorderView.backgroundTintList = TintFactory.colorStateList(
            activeColor = tileTheme.liveChip.unreadBackgroundColor,
            defaultColor = tileTheme.liveChip.readBackgroundColor
        )

        liveBorderView.background.let { bg ->
            if (bg is StateListDrawable) {
                val constantState = bg.constantState as? DrawableContainer.DrawableContainerState
                // first child gets the read stroke
                val readDrawable = constantState?.children?.get(0) as? GradientDrawable
                // second child gets the unread stroke
                val unreadDrawable = constantState?.children?.get(1) as? GradientDrawable

                readDrawable?.setStroke(
                    tileTheme.readBorderWidth.toPixels(),
                    tileTheme.liveChip.readBackgroundColor
                )
                unreadDrawable?.setStroke(
                    tileTheme.unreadBorderWidth.toPixels(),
                    tileTheme.liveChip.unreadBackgroundColor
                )
            }
        }
    }

    override fun loadSnapshot() {
        // itemView must be a ViewGroup for this cast. If the view has not been laid out, the
        // snapshot view keeps its previous bitmap.
        createViewSnapshot(itemView as ViewGroup)?.let {
            snapshotView.setImageBitmap(it)
        }
    }

    // Captures the view as a bitmap, or null if it has not been laid out yet
    private fun createViewSnapshot(view: View): Bitmap? {
        // drawToBitmap throws if the view is not laid out, so this check returns null instead.
        if (ViewCompat.isLaidOut(view).not()) return null
        return view.drawToBitmap(Bitmap.Config.ARGB_8888)
    }

}
