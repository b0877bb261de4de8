/*
 * Shows a list of Story items as RecyclerView cells, choosing the cell holder from the current
 * cellType through a companion map of factory functions. Assigning stories either dispatches a
 * DiffUtil diff against the previous list or, when the previous list held placeholders, refreshes
 * everything. Changing the look (cell type, style, theme, search flag, thumbnail size) rebinds all
 * cells. Click listeners are installed on attach and cleared on detach, and an AtomicBoolean lets
 * one click through at a time. Binding and recycling fire the preload callbacks as a pair.
 */
package com.torsano.ui.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torsano.R
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.di.StorytellerComponent
import com.torsano.di.ComponentHolder
import com.torsano.ui.list.viewholder.StoryItemHolder
import com.torsano.ui.list.viewholder.StoryItemBaseDataViewHolder
import com.torsano.ui.list.viewholder.round.StoryItemRoundViewHolder
import com.torsano.ui.list.viewholder.square.StoryItemSquareViewHolder
import com.torsano.domain.entities.thumbnails.ThumbnailSize
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KFunction3

/**
 * Base class for stories list adapter.
 * Stories list usually consists of stories and optional ad stories.
 * Adapter is responsible for holding the data.
 *
 * @param cellType - type of cell, available values see StorytellerListViewCellType
 * @param uiStyle - POJO encapsulates style of cell ui component
 * @param uiTheme - POJO encapsulates theme of cell ui component
 */
abstract class BaseStorytellerListAdapter(
    cellType: StorytellerListViewCellType,
    uiStyle: StorytellerListViewStyle,
    uiTheme: UiTheme,
) : RecyclerView.Adapter<StoryItemBaseDataViewHolder>() {

    /** Receiver of story click events */
    var delegate: StoryListDelegate? = null
    internal var debug: Boolean = false
    /**
     * Resolved from the app component on first use, so the setters and bind calls that log do not
     * touch the component graph until then.
     */
    private val loggingService by lazy {
        (ComponentHolder.appComponent as StorytellerComponent).loggingService()
    }

    /** Current list of stories */
    var stories: List<Story> = emptyList()
        set(value) {
            loggingService.log("${javaClass.simpleName}: updateData, current stories = ${field.map { s -> s.id }}", "Storyteller")
            loggingService.log("${javaClass.simpleName}: updateData, new stories = ${value.map { s -> s.id }}", "Storyteller")
            val oldValue = field
            // The diff must be computed while both lists are still at hand, before field is
            // overwritten; note that calculateDataDiff takes the new list first.
            val diffResult = calculateDataDiff(value, oldValue)
            field = value
            // Placeholders are replaced by a full refresh instead of the computed diff
            if (oldValue.any { it.isPlaceholder }) {
                // If the old list was, for example, three placeholders and the new list holds real
                // stories, every cell is rebound instead of animating item changes.
                notifyDataSetChanged()
            } else {
                diffResult.dispatchUpdatesTo(this)
            }
        }

    /** Whether the list shows search results */
    var isSearch: Boolean = false
        set(value) {
            // The equality check skips a needless full rebind when the same flag is assigned
            // again.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /** Current ui story cell type, available values see StorytellerListViewCellType */
    var cellType: StorytellerListViewCellType = cellType
        set(value) {
            // Every assignment rebinds all cells, even if the value is unchanged, so the new cell
            // type is applied to the bound items.
            field = value
            notifyDataSetChanged()
        }

    /** Current ui style, available values see StorytellerListViewStyle */
    var uiStyle: StorytellerListViewStyle = uiStyle
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Current ui theme, available values see UiTheme */
    var uiTheme: UiTheme = uiTheme
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Current thumbnail size */
    var thumbnailSize: ThumbnailSize = ThumbnailSize.MEDIUM
        set(value) {
            // As with isSearch, a full rebind happens only when the size actually changes.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Event on item appear on screen
     */
    var onPreloadRequested: ((story: Story, item: StoryItemHolder) -> Unit)? = null

    /**
     * Event on visible item disappear from screen
     */
    var onPreloadCancelled: ((item: StoryItemHolder) -> Unit)? = null
    /**
     * internal flag to avoid frequent clicking
     */
    private val clickInProgress = AtomicBoolean(false)

    override fun onBindViewHolder(holder: StoryItemBaseDataViewHolder, position: Int) {
        val story = stories[position]
        // A story with a blank id is skipped entirely: no preload request and no onBind, so the
        // holder keeps whatever it last showed.
        val reuse = story.id.isBlank()
        loggingService.log("adapterBind ${story.dbgName}  $reuse", "Storyteller")
        if (reuse) {
            return
        }
        // The preload request is issued before binding and is matched by onPreloadCancelled when
        // this holder is recycled.
        onPreloadRequested?.invoke(story, holder)
        holder.onBind(story, thumbnailSize, isSearch)
        loggingService.log("${javaClass.simpleName}: onBindViewHolder, ${story.titles.internal} ${story.readStatus}", "Storyteller")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryItemBaseDataViewHolder {
        // viewType is ignored and the factory is picked by the current cellType; a cell type with
        // no entry in supportedTypes throws here.
        return supportedTypes[cellType]?.invoke(parent, uiStyle, uiTheme)
            ?: throw IllegalStateException("Element type is not supported in $this")
    }

    override fun onViewAttachedToWindow(holder: StoryItemBaseDataViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.setOnClickListener { storyId, view ->
            if (!clickInProgress.compareAndSet(false, true)) return@setOnClickListener

            // The story is looked up by id in the list as it is at click time, so a list replaced
            // after binding is honoured, and placeholders never reach the delegate.
            val story = stories
                .firstOrNull { story -> story.id == storyId && !story.isPlaceholder }
            if (story == null) {
                // The guard must be released on this early exit, or every later click would be
                // dropped.
                clickInProgress.set(false)
                return@setOnClickListener
            }

            holder.itemView.findAppCompatActivity({
                delegate?.onStoryClicked(story, view)
                // The guard is released only after the delegate has been told, so taps arriving in
                // between are ignored.
                clickInProgress.set(false)
            }, 1)
        }
    }

    override fun onViewDetachedFromWindow(holder: StoryItemBaseDataViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Removes the click listener while the cell is off screen; onViewAttachedToWindow installs
        // it again when the cell returns.
        holder.itemView.setOnClickListener(null)
    }

    override fun onViewRecycled(holder: StoryItemBaseDataViewHolder) {
        super.onViewRecycled(holder)
        // Preloading is cancelled before the holder clears its own state in onRecycle.
        onPreloadCancelled?.invoke(holder)
        holder.onRecycle()
    }

    override fun getItemCount(): Int {
        return stories.size
    }

    private fun calculateDataDiff(
        newData: List<Story>,
        oldData: List<Story>,
    ): DiffUtil.DiffResult {
        // Passing true asks DiffUtil to detect moves, so a reordered list animates as moves
        // instead of removals plus insertions.
        return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            init {
                with(loggingService) {
                    log("Old data:")
                    oldData.forEach {
                        log("\t${it.dbgName}")
                    }
                    log("New data:")
                    newData.forEach { log("\t${it.dbgName}") }
                }
            }

            override fun getOldListSize(): Int = oldData.size

            override fun getNewListSize(): Int = newData.size

            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int,
            ): Boolean {
                // Called only for pairs that areItemsTheSame matched, and relies on Story equality
                // to decide whether the cell needs rebinding.
                return newData[newItemPosition] == oldData[oldItemPosition]
            }

            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int,
            ): Boolean {
                // Identity is the id alone: old [a, b] and new [b, a] give two matched items and
                // one move.
                return newData[newItemPosition].id == oldData[oldItemPosition].id
            }
        }, true)
    }

    /**
     * Returns the child view inside the cell to use as the transition anchor, which differs by
     * cell layout.
     */
    internal fun getTransitionAnchorView(itemView: View): View {
        return when (cellType) {
            StorytellerListViewCellType.SQUARE -> itemView.findViewById<View>(R.id.storyteller_storyItem_cardView)
            StorytellerListViewCellType.ROUND -> itemView.findViewById<View>(R.id.storyteller_storyItem_image_container)
        }
    }

    internal fun isItemAd(position: Int): Boolean {
        // A position past the end yields false instead of throwing: with three stories, position 3
        // is not an ad.
        return if (position < stories.size) {
            stories[position].isAd
        } else {
            false
        }
    }

    fun isPlaceholderData(): Boolean = stories.any { it.isPlaceholder }

    companion object {
        /**
         * Maps each cell type to the companion create function of its holder, called with parent,
         * style and theme.
         */
        private val supportedTypes: Map<StorytellerListViewCellType, KFunction3<ViewGroup, StorytellerListViewStyle, UiTheme, StoryItemBaseDataViewHolder>> =
            mapOf(
                StorytellerListViewCellType.SQUARE to StoryItemSquareViewHolder.Companion::create,
                StorytellerListViewCellType.ROUND to StoryItemRoundViewHolder.Companion::create,
            )
    }
}
