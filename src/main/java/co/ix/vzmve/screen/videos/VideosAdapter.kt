/*
 * Shows a list of Video items as cards, each holding a PhenixVideoPlayer that is set up and
 * started as soon as the card is bound. setVideos swaps in a new list and uses DiffUtil to notify
 * only the changed positions, so only those cards are bound again. Bound card views and players
 * are kept in sets that outlive single binds, and videoPlayersSet starts as a read-only view of
 * the player set. dimensionRatio and the quality-label setting are read at bind time, so a change
 * to either reaches only cards bound after it.
 */
package co.ix.vzmve.screen.videos

import android.content.res.Configuration
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import co.ix.vzmve.R
import co.ix.vzmve.model.VideoChannel
import co.ix.vzmve.phenix.Video
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.view.VideoPlayer
import co.ix.vzmve.view.phenix.PhenixVideoPlayer
import com.brameren.pcast.Dimensions
import java.util.Locale

class VideosAdapter(
    val onItemClickListener: (VideoChannel) -> Unit,
    val userSettings: VmcUserSettings) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val GRID_SPAN_COUNT = 2
    }

    /**
     * The current list; only setVideos replaces it, and getItemCount reads its size.
     */
    private val items = mutableListOf<Video>()

    /**
     * Gets every item view passed to onBindViewHolder; being a set, a view bound twice is held
     * once.
     */
    private val cardViews: MutableSet<View> = mutableSetOf()
    private val _videoPlayersSet: MutableSet<VideoPlayer> = mutableSetOf()
    var videoPlayersSet: Set<VideoPlayer> = _videoPlayersSet
    /**
     * Set by a player click just before onItemClickListener runs.
     */
    private var selectedVideoChannel: VideoChannel? = null
    /**
     * ConstraintLayout ratio string for each player; null falls back to the
     * card_video_aspect_ratio resource.
     */
    var dimensionRatio: String? = null
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cardView = LayoutInflater.from(parent.context).inflate(R.layout.card_videos, parent, false)
        return VideosViewHolder(cardView)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int) {
        // Keeps RecyclerView from handing this card, and the player running in it, to another
        // position.
        viewHolder.setIsRecyclable(false)
        val view = viewHolder.itemView
        // Keeps the player's surface from being placed on top of the window, so views drawn in the
        // window can show over the video.
        view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).surface.setZOrderOnTop(false)

        // A position past the end gives null, so the card hides its player and drops the click
        // listener instead of throwing.
        val item = items.getOrNull(position)
        if (item != null) {
            view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).visibility = View.VISIBLE
            // Only VideoChannel is handled; any other Video leaves the player visible but neither
            // set up nor started.
            when (item) {
                is VideoChannel -> {
                    view.findViewById<AppCompatTextView>(R.id.card_video_quality_debug_label).visibility =
                        if (userSettings.isQualityLabelEnabled) View.VISIBLE else View.GONE
                    // The label shows the current dimensions at once, and the listener rewrites it
                    // on each later change; with the setting off, the label is hidden and no
                    // listener is added.
                    if (userSettings.isQualityLabelEnabled) {
                        updateQualityDebugLabelText(
                            view.findViewById(R.id.card_video_quality_debug_label),
                            item.getVideoDimensions()
                        )
                        item.setOnVideoDimensionsChangeListener {
                            updateQualityDebugLabelText(
                                view.findViewById(R.id.card_video_quality_debug_label),
                                it
                            )
                        }
                    }
                    // The constraints are cloned, only the player's ratio is changed, and they are
                    // applied back, so the layout's other constraints stay as they were.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(view.findViewById<ConstraintLayout>(R.id.card_video_content))
                    constraintSet.setDimensionRatio(
                        view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).id,
                        dimensionRatio ?: view.resources.getString(R.string.card_video_aspect_ratio)
                    )
                    constraintSet.applyTo(view.findViewById<ConstraintLayout>(R.id.card_video_content))

                    // setUp must come before play, so the player starts on this item's channel.
                    view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).setUp(item)
                    view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).play()
                    view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).setOnClickListener {
                        selectedVideoChannel = item
                        onItemClickListener.invoke(item)
                    }
                    // Stays in videoPlayersSet, also while a later setVideos leaves its card unchanged.
                    _videoPlayersSet.add(view.findViewById<PhenixVideoPlayer>(R.id.card_video_player))
                }
            }
        } else {
            view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).visibility = View.INVISIBLE
            view.findViewById<PhenixVideoPlayer>(R.id.card_video_player).setOnClickListener(null)
        }

        // Runs for both branches, so cards at empty positions are recorded too.
        cardViews += viewHolder.itemView
    }

    /**
     * The diff is computed against the old items before they are replaced, and updates are
     * dispatched only afterwards, so getItemCount already gives the new size when RecyclerView
     * acts on them. For old [A, B] and new [B, C], A is removed, C is inserted, and B is rebound
     * only if its contents differ.
     */
    fun setVideos(plays: List<Video>) {
        val diffResult = DiffUtil.calculateDiff(
            VideosDiffCallback(items, plays)
        )
        items.clear()
        items.addAll(plays)
        diffResult.dispatchUpdatesTo(this)
    }

    class VideosDiffCallback(private val oldItems: List<Video>, private val newItems: List<Video>) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Identity is plain equals, so an equal item keeps its position and card.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            return areItemsContentTheSame(oldItem, newItem)
        }

        /**
         * Contents match only when both items are VideoChannel with the same channel alias; every
         * other pair counts as changed and is bound again.
         */
        private fun areItemsContentTheSame(oldItem: Video, newItem: Video) = when {
            oldItem is VideoChannel && newItem is VideoChannel ->
                oldItem.channel.alias == newItem.channel.alias
            else -> false
        }
    }

    /**
     * Posts to the label's queue so that callers off the main thread, such as the dimensions
     * listener, can use it; null dimensions clear the text. Width and height fill the format
     * resource in that order, with Locale.US fixing how digits print.
     */
    internal fun updateQualityDebugLabelText(videoQualityDebugLabel: TextView, dimensions: Dimensions?) {
        videoQualityDebugLabel.post {
            videoQualityDebugLabel.text = dimensions?.let {
                String.format(
                    Locale.US,
                    videoQualityDebugLabel.resources.getString(R.string.video_quality_debug_format),
                    it.width,
                    it.height
                )
            }
        }
    }

    /**
     * Holds no view references; onBindViewHolder looks up each view by id.
     */
    class VideosViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Adds the same gap on all four sides, so two neighbouring cards end up twice as far apart as
     * a card is from the list edge: a width of 8 gives 16 between cards and 8 at the edges.
     */
    class SpaceItemDecoration(private val itemsSpaceWidth: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = itemsSpaceWidth
            outRect.top = itemsSpaceWidth
            outRect.right = itemsSpaceWidth
            outRect.bottom = itemsSpaceWidth
        }
    }
}
