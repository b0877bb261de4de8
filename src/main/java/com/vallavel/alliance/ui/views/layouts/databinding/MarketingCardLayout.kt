/*
 * Holds a marketing card and the group it belongs to, each set by its own setter, and reports an
 * analytics view for that pair when tracked. track does nothing until both setters have run. The
 * two setters may run in either order, but both must come before track for a view to be recorded.
 */
package com.vallavel.alliance.ui.views.layouts.databinding

import android.content.Context
import android.util.AttributeSet
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.ui.interfaces.TrackableView

class MarketingCardLayout : ContentLinearLayout, TrackableView {

    // the marketing card
    private var mCard: MarketingCard? = null
    // group that the card belongs to
    private var mCardGroup: MarketingCardGroup? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Handle analytics tracking for the marketing add
     * Gets called on pager scroll. Calls the MarketingCard's trackView method.
     */
    override fun track() {
        // Both early returns run before the group is dereferenced with !! below, so a missing card
        // or group just means no view is recorded.
        if (mCard == null) {
            return
        }

        if (mCardGroup == null) {
            return
        }

        // The card records its own view, given the group it was shown in.
        mCard?.trackView(mCardGroup!!)
    }

    /**
     * Set the MarketingCard from the current item in the layout
     */
    fun setMarketingCard(card: MarketingCard) {
        mCard = card
    }

    /**
     * Set the reference to the parent MarketingCardGroup
     */
    fun setMarketingCardGroup(cardGroup: MarketingCardGroup) {
        mCardGroup = cardGroup
    }
}
