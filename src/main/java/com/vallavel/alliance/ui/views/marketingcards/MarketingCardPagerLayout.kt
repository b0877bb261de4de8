/*
 * Shows a marketing card group as a horizontal RecyclerView carousel with a transparent divider
 * between cards, and decides which cards to track. Binding a group picks the mode: wide groups
 * attach the snap helper and, once scrolling stops, treat the single fully visible card as the
 * current page and track it. Portrait groups push every scroll event into a subject that, after
 * 300 ms without scrolling, tracks visible items, but only while the enclosing list reports itself
 * user visible. Both modes read mGroup, which stays null until setMarketingCardGroup runs, so
 * nothing is tracked before a group is bound; track() runs the same logic on demand.
 */
package com.vallavel.alliance.ui.views.marketingcards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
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
import java.util.concurrent.TimeUnit
import timber.log.Timber

class MarketingCardPagerLayout : LinearLayout, TrackableView {

    /**
     * Shared across rebinds; attaching null detaches it, so a view reused for a non-wide group
     * scrolls freely again.
     */
    private val snapHelper = LinearSnapHelper()

    /**
     * Every constructor ends in setupView. Kotlin runs all property initializers, including the
     * subject and page listener declared further down, before these bodies.
     */
    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context)
    }

    var mViewPager: RecyclerView? = null
    lateinit var mLayoutManger: LinearLayoutManager
    var mAdapter: MarketingCardAdapter? = null

    private fun setupView(context: Context) {
        mAdapter = MarketingCardAdapter()
        mViewPager = RecyclerView(context)

        mLayoutManger = LinearLayoutManager(context, HORIZONTAL, false)
        mViewPager?.layoutManager = mLayoutManger
        mViewPager?.addItemDecoration(VerticalDividerItemDecoration.Builder(context)
                .color(android.R.color.transparent)
                .sizeResId(R.dimen.marketing_card_pager_margin)
                .build())

        setupScrollListener()
        addView(mViewPager)
        mViewPager?.adapter = mAdapter

        // Portrait groups check visible items for tracking once scrolling settles
        layoutScrollSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe { post { checkListItemsForTracking(it) } }
    }

    /**
     * Only the listener for the current mode acts, so one listener serves both wide and portrait
     * groups.
     */
    private fun setupScrollListener() {
        mViewPager?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mGroup?.isPortrait == true) {
                    // onScrolled fires for every scroll step; the 300 ms debounce collapses a
                    // fling into one tracking check.
                    layoutScrollSubject.onNext(recyclerView)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // IDLE arrives after the snap helper has settled the card, so the completely
                // visible positions are final here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mGroup?.isWide == true) {
                    updateCurrentItem(recyclerView)
                }
            }
        })
    }

    var mPreviousItem: Int = -1
    var mCurrentItem: Int = 0
    var mCurrentView: View? = null
    private val layoutScrollSubject = PublishSubject.create<RecyclerView>()

    // A page counts as current only when it is the single completely visible item
    private fun updateCurrentItem(recyclerView: RecyclerView?) {
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        val firstVisiblePos = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
        val lastVisiblePos = layoutManager?.findLastCompletelyVisibleItemPosition() ?: -1

        // -1 from both finders means no card is fully on screen, for example before the first
        // layout.
        if (firstVisiblePos == -1 && lastVisiblePos == -1) return

        // With cards 2 and 3 both fully visible, first is 2 and last is 3, so nothing changes;
        // only a lone visible card such as 2 becomes current.
        if (firstVisiblePos == lastVisiblePos) {
            mCurrentItem = firstVisiblePos
            // A drag that snaps back to the same card leaves position unchanged, so the card is
            // not tracked twice.
            if (mCurrentItem != mPreviousItem) {
                mPreviousItem = mCurrentItem
                layoutManager?.findViewByPosition(mCurrentItem)?.let {
                    mCurrentView = it
                    mPageChangeListener.onPageChanged(mCurrentItem, mCurrentView)
                }
            }
        }
    }

    // Only tracks when the containing list is visible to the user
    private fun checkListItemsForTracking(recycler: RecyclerView?) {
        // If this view is not hosted directly inside a RecyclerView, or its adapter is not a
        // DataBindingAdapter, nothing is tracked.
        val parentRecycler = parent as? RecyclerView
        val adapter = parentRecycler?.adapter as? DataBindingAdapter<*>
        if (adapter?.isUserVisible == true) {
            ListUtil.checkRecyclerItemsForTracking(recycler)
        }
    }

    private var mCards: List<MarketingCard> = listOf()
    var mGroup: MarketingCardGroup? = null

    fun setMarketingCardGroup(group: MarketingCardGroup) {
        Timber.i("Marketing Cards bound for group $this")
        mGroup = group
        mPreviousItem = -1
        mCurrentView = null
        // Snapping applies only to wide groups, which is what lets updateCurrentItem see a single
        // completely visible card.
        if (group.isWide) snapHelper.attachToRecyclerView(mViewPager)
        else snapHelper.attachToRecyclerView(null)

        mCards = group.cards
        mAdapter?.setExtraItem(mGroup)
        mAdapter?.submitList(mCards)
    }

    private val mPageChangeListener: OnPageChangedListener = object : OnPageChangedListener {
        override fun onPageChanged(position: Int, view: View?) {
            Timber.i("Page Changed to pos $position with view $view")
            (view as? MarketingCardLayout)?.track()
        }
    }

    interface OnPageChangedListener {
        fun onPageChanged(position: Int, view: View? = null)
    }

    override fun track() {
        if (mGroup?.isWide == true) {
            // Before any scroll has settled, mCurrentView is null, so the current card is computed
            // on the spot from the present layout.
            if (mCurrentView == null) updateCurrentItem(mViewPager)
            (mCurrentView as? MarketingCardLayout)?.track()
        } else if (mGroup?.isPortrait == true) {
            checkListItemsForTracking(mViewPager)
        }
    }
}
