/*
 * A scrolling carousel of AR moments, laid out horizontally in portrait and vertically otherwise,
 * that grows the item nearest the middle and makes it the selection. Setting items rebinds the
 * adapter, and each view holder's update() draws that moment's colors, icon, counter and progress.
 * Scrolling reaches onScrollListener, which calls updateItemsScaleAndSelection to resize the
 * visible items and set selectedItem; that setter posts the change to onItemSelectedListener.
 * onLayout adds a padding decoration sized to the carousel, scrollToSelected realigns the
 * selection, and snapToItem attaches the snap helper and the scroll listener. The shared
 * touchedBeforeScroll flag marks scrolls that come from the user, so only those give a haptic
 * tick.
 */
package com.brasara.views

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.brasara.R
import com.brasara.databinding.CarouselItemBinding
import com.brasara.databinding.CarouselViewBinding
import com.brasara.model.ARMoment
import com.brasara.model.BigPlayMoment
import com.brasara.model.BigPlayType
import com.brasara.model.MoreMoments
import com.brasara.model.TopPlayerMoment
import com.brasara.model.WinProbabilityMoment
import com.brasara.utils.UiHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CarouselView : FrameLayout {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Lets child views draw outside their own bounds.
        setClipChildren(false)

        binding = CarouselViewBinding.inflate(LayoutInflater.from(context), this)

        // The axis is chosen once, at construction, from the orientation at that moment; every
        // later axis branch reads this flag.
        horizontalCarousel = UiHelper.isOrientationPortrait(context)
        snapHelper = CarouselSnapHelper(horizontalCarousel)

        // The scroll axis follows horizontalCarousel, which is the same flag the snap helper and
        // the item sizing use.
        val layoutManager = LinearLayoutManager(context,
            if (horizontalCarousel) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL,
            false
        )

        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(
            object : RecyclerView.Adapter<CarouselViewHolder>() {
                // Each new holder gets a click listener that smooth-scrolls its item to the
                // carousel middle through the shared smoothScroller.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
                    val holder = CarouselViewHolder(CarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

                    holder.itemView.setOnClickListener {
                        // layoutPosition is read at click time, so a recycled holder scrolls to
                        // its current position.
                        smoothScroller.targetPosition = holder.layoutPosition
                        (recyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
                        // Marking the touch makes the scroll that follows count as a user scroll,
                        // which enables the haptic tick when the selection changes.
                        touchedBeforeScroll = true
                    }

                    return holder
                }

                override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
                    val item = items[position]
                    // Selection state is set before bind, because update() hides the counter of
                    // the selected item.
                    holder.isSelected = item.id == selectedItem?.id
                    holder.bind(item)
                }

                override fun getItemCount(): Int {
                    return items.size
                }

                override fun getItemId(position: Int): Long {
                    // Stable ids come from the hash of the moment's id, so a holder can stay tied
                    // to its moment across notifyDataSetChanged.
                    return items[position].id.hashCode().toLong()
                }
            }.also { it.setHasStableIds(true) }
        )

        // remember that the user touched the carousel before it scrolled
        recyclerView.setOnTouchListener { v, event ->
            touchedBeforeScroll = true
            // Returning false leaves the event to the RecyclerView's normal scrolling.
            false
        }

        // load the capture button id passed from the layout where this view is used
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CarouselView)
        // -1 means the layout gave no capture button; the touch listener checks for it.
        val captureButtonId = attributes.getResourceId(R.styleable.CarouselView_capture_button, -1)
        attributes.recycle()

        // forward touch events on the capture button area to the carousel and to the capture button
        binding.carouselCaptureButton.setOnTouchListener { v, event ->
            recyclerView.onInterceptTouchEvent(event)
            recyclerView.onTouchEvent(event)
            touchedBeforeScroll = true

            if (captureButtonId != -1) {
                // The capture button is looked up through the root view on every event, by the id
                // read from the attributes.
                rootView.findViewById<CaptureButton>(captureButtonId).onTouchEvent(event)
            }

            // Returning false lets this view's own touch handling run as well.
            false
        }
    }

    /**
     * Each assignment rebinds every item, with no diffing; the selection is not reset.
     */
    var items: List<ARMoment> = listOf()
        set(value) {
            field = value
            recyclerView.adapter?.notifyDataSetChanged()
        }

    /**
     * Finds the item by equals in items and redraws its holder only if one is attached at that
     * position; other items are drawn when they are next bound.
     */
    fun updateItem(item: ARMoment) {
        val index = items.indexOf(item)
        val holder: CarouselViewHolder? = recyclerView.findViewHolderForAdapterPosition(index) as? CarouselViewHolder
        holder?.update()
    }

    var onItemSelectedListener: OnItemSelectedListener? = null

    /**
     * Puts the selected item in the middle. While adapter updates are pending, the call is posted
     * again until indexOf agrees with the laid-out positions.
     */
    fun scrollToSelected() {
        if (recyclerView.hasPendingAdapterUpdates()) {
            post { this.scrollToSelected() }
            return
        }

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // The offset for an item past the first puts its start at half the carousel minus half the
        // centered size: a length of 1000 and a center size of 200 give 400, so the item spans 400
        // to 600. The first item carries a leading decoration the whole carousel long, so its
        // offset is -500 - 100 = -600, and adding the 1000 decoration also lands the item at 400.
        val carouselLength = if (horizontalCarousel) measuredWidth else measuredHeight
        selectedItem?.also { selectedItem ->
            layoutManager.scrollToPositionWithOffset(
                items.indexOf(selectedItem),
                (if (items.indexOf(selectedItem) == 0) -carouselLength / 2 else carouselLength / 2) -
                    resources.getDimensionPixelSize(R.dimen.carousel_item_size_center) / 2
            )
        }
        // Posting lets the scroll be laid out before snapping and rescaling.
        post { this.snapToItem() }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Layout and scrolling are suppressed while the view is not visible.
        recyclerView.suppressLayout(visibility != View.VISIBLE)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The flag is read and cleared first, so one change to the decoration causes exactly one
        // realignment.
        val realignDueToDecoration = relayoutDueToDecoration
        if (realignDueToDecoration) relayoutDueToDecoration = false

        val carouselLength = if (horizontalCarousel) recyclerView.measuredWidth else recyclerView.measuredHeight
        // The end padding equals the full carousel length and is replaced whenever that length
        // changes; the code keeps at most one decoration, at index 0.
        if (carouselLength != lastLayoutLength) {
            if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
            recyclerView.addItemDecoration(EndPaddingDecoration(carouselLength))
            relayoutDueToDecoration = true
            lastLayoutLength = carouselLength
        }

        super.onLayout(changed, left, top, right, bottom)

        // Realignment happens on the layout pass after the one that swapped the decoration, when
        // the new offsets apply.
        if (realignDueToDecoration) scrollToSelected()
    }

    /**
     * Lazy, so the lookup runs after binding has inflated the layout into this view.
     */
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.carousel_recycler_view) }
    private val binding: CarouselViewBinding

    interface OnItemSelectedListener {
        /**
         * position is the index in items, or null when the selection is cleared.
         */
        fun onItemSelected(carouselView: CarouselView, position: Int?)
    }

    // scales the visible items by their distance to the carousel center and selects the centered one
    private fun updateItemsScaleAndSelection(userScrolled: Boolean) {
        // Only visible positions are checked. newSelectedItem stays null when no item straddles
        // the middle, and then the selection is left as it was.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var newSelectedItem: ARMoment? = null
        for (i in layoutManager.findFirstVisibleItemPosition() .. layoutManager.findLastVisibleItemPosition()) {
            val holder = recyclerView.findViewHolderForLayoutPosition(i) as? CarouselViewHolder
            holder?.also { holder ->
                val layoutParams = holder.binding.carouselItemContainer.layoutParams as LinearLayoutCompat.LayoutParams
                val locationOnScreen = IntArray(2)
                holder.itemView.getLocationOnScreen(locationOnScreen)
                val locationAlongScreen = if (horizontalCarousel) locationOnScreen[0] else locationOnScreen[1]
                val sizePx = resources.getDimensionPixelSize(R.dimen.carousel_item_size)
                val sizeMaxPx = resources.getDimensionPixelSize(R.dimen.carousel_item_size_center)
                // The item's far edge is its screen start plus size and
                // both margins. The item counts as centered when the carousel middle lies between
                // its start and this edge.
                val farEdge = if (horizontalCarousel) layoutParams.width + locationAlongScreen + layoutParams.leftMargin + layoutParams.rightMargin
                    else layoutParams.height + locationAlongScreen + layoutParams.bottomMargin + layoutParams.topMargin
                // The item's midpoint, from its start to its far edge including margins, is
                // compared with the middle for scaling.
                val center = (farEdge.toDouble() + locationAlongScreen) * 0.5
                val screenCenter = (if (horizontalCarousel) recyclerView.width else recyclerView.height).toDouble() * 0.5
                // The middle must fall between the start and the far edge, both ends inclusive.
                val isCentered = locationAlongScreen <= screenCenter && screenCenter <= farEdge
                if (isCentered) {
                    holder.item?.also { newSelectedItem = it }
                }

                // Distance from the middle is turned into a 0..1 factor. With a center size of 200
                // and a distance of 100, the factor is 100/200*1.3 = 0.65, so a small size of 120
                // gives 200*0.35 + 120*0.65 = 148. At distances of about 154 or more the factor
                // caps at 1 and the item takes the small size; at the middle it takes the center
                // size.
                val scaleFactor = min(1.0, max(0.0, abs(center - screenCenter) / sizeMaxPx * 1.3))
                val size = sizeMaxPx.toDouble() * (1 - scaleFactor) + sizePx.toDouble() * scaleFactor
                layoutParams.height = size.toInt()
                layoutParams.width = size.toInt()

                // set item margin along the scroll axis
                val margin = (resources.getDimensionPixelSize(R.dimen.carousel_item_margin) * scaleFactor +
                    resources.getDimensionPixelSize(R.dimen.carousel_item_margin_center) * (1 - scaleFactor)).toInt()
                if (horizontalCarousel) {
                    layoutParams.leftMargin = margin
                    layoutParams.rightMargin = margin
                }
                else {
                    layoutParams.topMargin = margin
                    layoutParams.bottomMargin = margin
                }

                holder.binding.carouselItemContainer.layoutParams = layoutParams
                // A radius of half the square size makes the card round.
                holder.binding.carouselItemCard.radius = size.toFloat() * 0.5f
                holder.isSelected = isCentered

                holder.update()
            }
        }
        // The selection change is posted. The haptic tick fires only for user-driven scrolls that
        // actually change the selected item.
        post {
            newSelectedItem?.also { item ->
                if (userScrolled && selectedItem != item) {
                    recyclerView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                }
                selectedItem = item
            }
        }
    }

    /**
     * Holds one moment's views; item is null until bind is called.
     */
    inner class CarouselViewHolder(val binding: CarouselItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: ARMoment? = null

        var isSelected: Boolean = false

        fun update() {
            // An unbound holder draws nothing.
            val item = item ?: return

            // Each redraw overwrites the moment's carouselId with its current index in items, or
            // -1 if it is not there.
            item.carouselId = items.indexOf(item)


            // Default colors apply to moment types that are not listed below, and those get no
            // image.
            var bgColor = ContextCompat.getColor(context, R.color.moment_bg_color_default)
            var accentColor = bgColor
            var counterValue: Int? = null

            val imageResource: Int? = when (item) {
                is MoreMoments -> {
                    bgColor = ContextCompat.getColor(context, R.color.white_transparent)
                    accentColor = bgColor

                    R.drawable.ic_more_moments
                }

                is BigPlayMoment -> {
                    bgColor = ContextCompat.getColor(context, R.color.white_transparent)
                    // parseColor throws IllegalArgumentException if the team's color string is not
                    // a valid color.
                    accentColor = Color.parseColor((item as BigPlayMoment).data.team.primaryColor)
                    counterValue = item.displayScore

                    // A touchdown shows the touchdown icon whatever the play type is.
                    if ((item as BigPlayMoment).data.play.touchdown) R.drawable.ic_touchdown
                    else when ((item as BigPlayMoment).data.play.type) {
                        BigPlayType.PASS -> R.drawable.ic_big_play_pass
                        BigPlayType.SACK -> R.drawable.ic_big_play_sack
                        BigPlayType.RUSH -> R.drawable.ic_big_play_rush
                        BigPlayType.FIELD_GOAL -> R.drawable.ic_big_play_field_goal
                        BigPlayType.INTERCEPTION -> R.drawable.ic_big_play_interception_fumble
                        BigPlayType.FUMBLE -> R.drawable.ic_big_play_interception_fumble
                        BigPlayType.SAFETY -> R.drawable.ic_big_play_safety
                        else -> null
                    }
                }

                is TopPlayerMoment -> {
                    bgColor = ContextCompat.getColor(context, R.color.white_transparent)
                    accentColor = Color.parseColor((item as TopPlayerMoment).data.team.primaryColor)
                    counterValue = item.displayScore

                    R.drawable.ic_top_player
                }

                is WinProbabilityMoment -> {
                    bgColor = ContextCompat.getColor(context, R.color.white_transparent)
                    accentColor = ContextCompat.getColor(context, R.color.carousel_win_prob_color)

                    R.drawable.ic_win_probability
                }

                else -> null
            }

            // The counter is shown only for a positive value on an item that is not selected.
            val displayCounter = (counterValue ?: 0) > 0 && !isSelected

            // set item background
            ContextCompat.getDrawable(context, R.drawable.carousel_item_image_bg_l)?.also {
                (it.mutate() as GradientDrawable).also { gradient ->
                    gradient.setColor(bgColor)
                    // 0.8 of full alpha is 204.
                    gradient.alpha = (0.8 * 255).toInt()
                    binding.carouselItemImageBgL.background = gradient
                }
            }
            // The right half of the background gets the same color and alpha as the left.
            ContextCompat.getDrawable(context, R.drawable.carousel_item_image_bg_r)?.also {
                (it.mutate() as GradientDrawable).also { gradient ->
                    gradient.setColor(bgColor)
                    gradient.alpha = (0.8 * 255).toInt()
                    binding.carouselItemImageBgR.background = gradient
                }
            }

            val counterBgColor =
                if (item.seen || (counterValue != null && counterValue > 0)) R.color.carousel_item_counter_seen_background
                else R.color.carousel_item_counter_unseen_background
            binding.carouselItemCounter.setBackgroundColor(ContextCompat.getColor(context, counterBgColor))
            // set image
            imageResource?.also { binding.carouselItemImage.setImageResource(it) }
                ?: run { binding.carouselItemImage.setImageDrawable(null) }
            // set counter container background
            ContextCompat.getDrawable(context, R.drawable.carousel_item_counter_container)?.also {
                (it.mutate() as GradientDrawable).also { gradient ->
                    gradient.setColor(accentColor)
                    binding.carouselItemCounterContainer.background = gradient
                }
            }
            // set content container stroke
            ContextCompat.getDrawable(context, R.drawable.carousel_item_content_container)?.also {
                (it.mutate() as GradientDrawable).also { gradient ->
                    gradient.setStroke(resources.getDimensionPixelSize(R.dimen.carousel_item_content_container_stroke), accentColor)
                    binding.carouselItemContentContainer.background = gradient
                }
            }
            // show/hide the counter on the carousel item
            binding.carouselItemCounterContainer.visibility = if (displayCounter) View.VISIBLE else View.GONE
            // display counter value if the moment provides one
            if (counterValue != null) {
                binding.carouselItemCounter.visibility = View.VISIBLE
                binding.carouselItemCounter.text = counterValue.toString()
            } else {
                binding.carouselItemCounter.visibility = View.GONE
            }
            // update carousel item progress bar
            if (item.progress < 1f) {
                binding.carouselItemCard.alpha = 0.5f
                val color = ContextCompat.getColor(itemView.context, R.color.white_transparent)
                // update container background
                ContextCompat.getDrawable(itemView.context, R.drawable.carousel_item_content_container)?.also {
                    (it.mutate() as GradientDrawable).also { gradient ->
                        gradient.setStroke(itemView.resources.getDimensionPixelSize(R.dimen.carousel_item_content_container_stroke), color)
                        binding.carouselItemContentContainer.background = gradient
                    }
                }
                binding.carouselProgressBar.visibility = View.VISIBLE
                // Progress from 0 to 1 maps to 0 to 100, animated.
                binding.carouselProgressBar.setProgress((item.progress * 100).toInt(), true)
            } else {
                binding.carouselItemCard.alpha = 1.0f
                // INVISIBLE keeps the bar's space in the layout.
                binding.carouselProgressBar.visibility = View.INVISIBLE
                // restore container background
                ContextCompat.getDrawable(itemView.context, R.drawable.carousel_item_content_container)?.also {
                    (it.mutate() as GradientDrawable).also { gradient ->
                        gradient.setStroke(itemView.resources.getDimensionPixelSize(R.dimen.carousel_item_content_container_stroke), accentColor)
                        binding.carouselItemContentContainer.background = gradient
                    }
                }
            }
        }

        /**
         * Moves the bar as progress arrives; reaching 1 triggers a full redraw, which restores the
         * accent stroke and full alpha.
         */
        private val progressObserver : (Float) -> Unit = { value ->
            binding.carouselProgressBar.setProgress((value * 100).toInt(), true)
            if (value >= 1f) update()
        }

        fun bind(data: ARMoment) {
            // The observer is registered before item is assigned, and the identity check makes it
            // ignore callbacks after this holder is rebound to another moment.
            data.setProgressObserver { value -> if (item === data) progressObserver(value) }
            item = data

            update()
        }

        fun detach() {
        }
    }

    /**
     * Equality uses equals. The listener is posted, never called inline, and gets the index from
     * indexOf, which is -1 if the moment is not in items.
     */
    var selectedItem: ARMoment? = null
        set(value) {
            val oldValue = field
            field = value
            if (oldValue != value) {
                onItemSelectedListener?.also { listener ->
                    val item = value
                    val index = if (item != null) items.indexOf(item) else null
                    post { listener.onItemSelected(this, index) }
                }
            }
        }

    /**
     * Set by any touch, tap or capture-button touch, and cleared when scrolling goes idle.
     */
    private var touchedBeforeScroll = false

    // smooth scroller that moves the target item to the center of the carousel
    val smoothScroller = object: LinearSmoothScroller(context) {
        // Ignores snapPreference and centers the view: a view at left 300 and width 200 has its
        // midpoint at 400, so in a carousel 1000 wide dx = -(400 - 500) = 100.
        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            val layoutManager = getLayoutManager() ?: return 0
            var dx = 0

            if (layoutManager.canScrollHorizontally()) {
                val viewLeft = view.left
                val viewMidPoint = view.width / 2 + viewLeft

                val carouselMidPoint = layoutManager.width / 2

                dx = -(viewMidPoint - carouselMidPoint)
            }

            return dx
        }

        // The vertical counterpart, using top and height.
        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            val layoutManager = getLayoutManager() ?: return 0
            var dy = 0

            if (layoutManager.canScrollVertically()) {
                val viewTop = view.top
                val viewMidPoint = view.height / 2 + viewTop

                val carouselMidPoint = layoutManager.height / 2

                dy = -(viewMidPoint - carouselMidPoint)
            }

            return dy
        }
    }

    private var horizontalCarousel = false

    private var snapHelper: CarouselSnapHelper

    /**
     * The helper is detached and attached again, so it is set up anew on every call.
     */
    private fun snapToItem() {
        snapHelper.attachToRecyclerView(null)
        snapHelper.attachToRecyclerView(recyclerView)

        // Removing before adding keeps exactly one registration of the listener, however often
        // this runs.
        recyclerView.removeOnScrollListener(onScrollListener)
        recyclerView.addOnScrollListener(onScrollListener)

        // This rescale is not user-driven, so it gives no haptic tick.
        updateItemsScaleAndSelection(false)
    }

    private val onScrollListener = object: RecyclerView.OnScrollListener() {
        var userScrolled = false
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Any nonzero movement after a touch marks the scroll as user-driven until the scroll
            // goes idle.
            if (touchedBeforeScroll && (dx != 0 || dy != 0 )) userScrolled = true

            // update only for relevant change
            val updateRequested: Boolean = (horizontalCarousel && abs(dx) > 1)
                    || (!horizontalCarousel && abs(dy) > 1)
            // Only moves larger than 1 pixel along the carousel axis trigger a rescale.
            if (updateRequested) updateItemsScaleAndSelection(touchedBeforeScroll)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (userScrolled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                userScrolled = false
            }

            // reset touch state once scrolling has stopped
            if (newState ==  RecyclerView.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the next scroll is not treated as a user scroll unless a
                // new touch comes first.
                touchedBeforeScroll = false
            }
        }
    }

    /**
     * The carousel length when the decoration was last built; 0 forces one on the first layout.
     */
    private var lastLayoutLength = 0
    private var relayoutDueToDecoration = false

    /**
     * Gives the first item a leading gap and the last item a trailing gap, each the whole carousel
     * long, so both ends can scroll to the middle. A single item gets both gaps.
     */
    private inner class EndPaddingDecoration(private val spacePixels: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == state.itemCount - 1) {
                if (horizontalCarousel) {
                    outRect.right = spacePixels
                    outRect.top = 0
                } else {
                    outRect.bottom = spacePixels
                    outRect.left = 0
                }
            }

            if (position == 0) {
                if (horizontalCarousel) {
                    outRect.left = spacePixels
                    outRect.bottom = 0
                } else {
                    outRect.top = spacePixels
                    outRect.right = 0
                }
            }

            // Middle items have zero offsets along the horizontal sides, and their top and bottom
            // are not touched.
            if (position > 0 && position < state.itemCount - 1) {
                outRect.left = 0
                outRect.right = 0
            }
        }
    }
}
