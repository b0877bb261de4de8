/*
 * Video counterpart of the marketing card layout with the same tracking behaviour. It stores a
 * card and its group through independent setters and, once both are set, asks the card to record a
 * view within that group.
 */
package com.vallavel.alliance.ui.views.layouts.databinding

import android.content.Context
import android.util.AttributeSet
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.ui.interfaces.TrackableView

class VideoMarketingCardLayout : ContentLinearLayout, TrackableView {

    private var mCard: MarketingCard? = null
    private var mCardGroup: MarketingCardGroup? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called when this view should count as seen. It returns silently while either reference is
     * still null.
     */
    override fun track() {
        if(mCard == null) {
            return
        }

        if(mCardGroup == null) {
            return
        }

        if(mCardGroup == null || mCard == null) {
            return
        }

        mCard?.trackView(mCardGroup!!)
    }

    fun setMarketingCard(card: MarketingCard) {
        mCard = card
    }

    fun setMarketingCardGroup(cardGroup: MarketingCardGroup) {
        mCardGroup = cardGroup
    }


}
