/*
 * Shows a marketing card group as a horizontal RecyclerView carousel and decides which cards count
 * as viewed. setMarketingCardGroup feeds the group's cards to the adapter and turns snapping on
 * only for wide groups. A wide group is tracked one page at a time: when scrolling settles with
 * exactly one fully visible item that differs from the last one, that item's MarketingCardLayout
 * is tracked. Portrait groups can show several items, so their scroll events are debounced and
 * handed to ListUtil, and only while the enclosing list's DataBindingAdapter reports itself user
 * visible. mViewPager stays null until onFinishInflate finds R.id.viewpager.
 */
package com.vallavel.alliance.ui.views.marketingcards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.interfaces.TrackableView
import com.vallavel.alliance.ui.util.ListUtil
import com.vallavel.alliance.ui.views.layouts.databinding.MarketingCardLayout
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Card view used for displaying Marketing Add Carousel
 */
class MarketingCardPagerCard : CardView, TrackableView {

    // recycler view used for displaying ads in horizontal scroll
    var mViewPager: RecyclerView? = null
    /**
     * Cards of the bound group. Each setMarketingCardGroup call replaces them wholesale, and the
     * list is empty until the first call.
     */
    private var mCards: List<MarketingCard> = listOf()
    // adapter for MarketingCards
    var mAdapter: MarketingCardAdapter? = null
    // position of currently visible sub-item
    var mCurrentItem: Int = 0
    /**
     * Assigned in onFinishInflate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLayoutManger: LinearLayoutManager
    /**
     * A single snap helper is reused across rebinds. attachToRecyclerView(null) detaches it, so
     * switching between wide and non-wide groups needs no new instance.
     */
    private val snapHelper = LinearSnapHelper()

    // MarketingCardGroup that the Pager is bound to
    var mGroup: MarketingCardGroup? = null
    /**
     * -1 never matches a position that updateCurrentItem stores, so the first settled page always
     * counts as new and gets tracked.
     */
    var mPreviousItem: Int = -1
    // current visible item's view
    var mCurrentView: View ? = null
    // listener for scroll events
    private val layoutScrollSubject: PublishSubject<RecyclerView> = PublishSubject.create()

    // Listener for when pager page changes
    private interface OnPageChangedListener {
        fun onPageChanged(position: Int, view: View? = null)
    }

    /**
     * Only MarketingCardLayout children are tracked; other view types are logged and skipped.
     */
    private val mPageChangeListener: OnPageChangedListener = object : OnPageChangedListener {
        override fun onPageChanged(position: Int, view: View?) {
            Timber.i("Page Changed to pos $position with view $view")
            // on page changed, track the view
            if (view is MarketingCardLayout) {
                view.track()
            }
        }
    }

    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context)
    }

    /**
     * Shared by all constructors, so the adapter exists from construction, before the pager is
     * found. Scroll events are debounced by 300 ms, so a burst of onScrolled calls gives a single
     * tracking check with the latest RecyclerView. For example, one second of continuous scrolling
     * fires once, about 300 ms after the last event. Without a scheduler argument, debounce emits
     * on RxJava's computation scheduler, so the callback posts the check to the main thread.
     */
    private fun setupView(context: Context) {
        // create the adapter
        mAdapter = MarketingCardAdapter()

        // debounced scroll events trigger a tracking check of the visible items
        layoutScrollSubject.debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe {
            post { checkListItemsForTracking(it) }
        }
    }

    /**
     * After view is inflated and XML attributes are assigned
     * bind our dependencies to the child views
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // get reference to view pager
        mViewPager = findViewById(R.id.viewpager)
        // assign it a layout manager
        mLayoutManger = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Horizontal and not reversed. updateCurrentItem casts the pager's layout manager back to
        // LinearLayoutManager to find visible positions.
        mViewPager?.layoutManager = mLayoutManger
        // Adds a transparent spacer between cards, sized from marketing_card_pager_margin.
        mViewPager?.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .color(android.R.color.transparent)
                .sizeResId(R.dimen.marketing_card_pager_margin)
                .build()
        )
        // we need snap helper to control fling behavior so that we can track page changes
        // when fling ends.
        snapHelper.attachToRecyclerView(mViewPager)
        // add scroll listener
        setupScrollListener()
        // assign the adapter
        mViewPager?.adapter = mAdapter
    }

    /**
     * Setup the scroll listener
     * Use debounce to track scroll events in portrait, but only track view change for wide cards
     * Portrait scrolling can have multiple items visible at once, while with wide cards only one
     * item is visible
     */
    private fun setupScrollListener() {
        // add scroll listener
        mViewPager?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            // Every scroll delta feeds the debounced subject, but only for portrait groups. Wide
            // groups are handled when scrolling goes idle instead.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(mGroup?.isPortrait == true) {
                    layoutScrollSubject.onNext(recyclerView)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Waiting for IDLE means a fling that the snap helper settles is counted once, on
                // the page where it lands.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && mGroup?.isWide == true) {
                    updateCurrentItem(recyclerView)
                }
            }
        })
    }

    /**
     * Updates the current item based on number of visible items
     */
    private fun updateCurrentItem(recyclerView: RecyclerView?) {
        // Only completely visible positions count, so a card partly scrolled off screen is
        // ignored.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        val firstVisiblePosition = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val lastVisiblePosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

        // Both being NO_POSITION means no item is fully on screen, so the current item is left as
        // it was.
        if(firstVisiblePosition == RecyclerView.NO_POSITION && lastVisiblePosition == RecyclerView.NO_POSITION) {
            return
        }

        // Exactly one fully visible item marks a settled page. For example, first 2 and last 2
        // makes 2 current, while first 1 and last 2 changes nothing.
        if(firstVisiblePosition == lastVisiblePosition) {
            // only one thing showing
            mCurrentItem = firstVisiblePosition
            // Only a change of page is reported, so settling again on the same card does not track
            // it twice.
            if(mCurrentItem != mPreviousItem) {
                mPreviousItem = mCurrentItem
                // if we have a new view, get it so that we can call its 'track' method
                layoutManager?.findViewByPosition(mCurrentItem)?.let {
                    mCurrentView = it
                    mPageChangeListener.onPageChanged(mCurrentItem, mCurrentView)
                }
            }
        }
    }

    private fun checkListItemsForTracking(recycler: RecyclerView?) {
        // Tracking depends on the enclosing list. This card must sit directly inside a
        // RecyclerView whose adapter is a DataBindingAdapter reporting isUserVisible. Otherwise,
        // including when the card is detached, nothing is checked.
        val parent = this@MarketingCardPagerCard.parent as? RecyclerView
        val adapter = parent?.adapter as? DataBindingAdapter<*>
        if (adapter?.isUserVisible == true) {
            ListUtil.checkRecyclerItemsForTracking(recycler)
        }
    }

    /**
     * Set the reference to the parent MarketingCardGroup
     * and submit the cards
     */
    fun setMarketingCardGroup(group: MarketingCardGroup) {
        Timber.i("Marketing Cards bound for group $this")
        this.mGroup = group
        mCurrentView = null
        mPreviousItem = -1

        // depending on whether this group is wide or not assign snap helper to enable paging
        // true, or disable it false
        if(group.isWide) {
            snapHelper.attachToRecyclerView(mViewPager)
        } else {
            snapHelper.attachToRecyclerView(null)
        }

        // mGroup and mCards are overwritten, not merged, on every call.
        mCards = group.cards

        // pass the group to the adapter as its extra item
        mAdapter?.setExtraItem(mGroup)
        mAdapter?.submitList(mCards)
    }

    /**
     * Handle analytics tracking for the marketing add
     * Gets called on pager scroll. Calls the MarketingCard's trackView method.
     */
    override fun track() {
        // A wide group tracks the remembered current page and locates it first if none has been
        // found yet. A portrait group hands all visible items to ListUtil. A group that is neither
        // wide nor portrait is not tracked.
        if(mGroup?.isWide == true) {
            // if the current view is null, get a reference to the first visible item
            if(mCurrentView == null) {
                // mCurrentView can still be null after this if no single item is completely
                // visible.
                updateCurrentItem(mViewPager)
            }
            // if we have a current view try to track it
            (mCurrentView as? MarketingCardLayout)?.track()
        } else  if(mGroup?.isPortrait == true) {
            // in portrait mode we have potentially more than one item visible
            // so check them all
            checkListItemsForTracking(mViewPager)
        }
    }

}
