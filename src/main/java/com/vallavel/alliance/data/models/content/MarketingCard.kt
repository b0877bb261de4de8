/*
 * Models one marketing card and exposes its id, accessibility and analytics values through
 * IContent, along with its image, link, order and content type. The companion box builds a card
 * from a MarketingCardGroupFragment.Item. trackView sends one view analytics action per instance,
 * combining the card's fields with those of its group.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.fragment.MarketingCardGroupFragment
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.MarketingCardViewedAnalyticsAction

class MarketingCard() : IContent {
    /**
     * A missing id reads as an empty string through id, never as null.
     */
    private var rawId: String? = null
    override val id: String
        get() = rawId ?: ""
    override val analyticsId: String?
        get() = rawAnalyticsId
    override val analyticsTitle: String?
        get() = rawAnalyticsTitle

    override val accessibilityText: String?
        get() = rawAdaReaderTitle

    private var rawAdaReaderTitle: String? = null
    private var rawAnalyticsId: String? = null
    private var rawAnalyticsTitle: String? = null
    private var rawImageUrl: String? = null
    var url: String? = null
        private set

    var order: Int = 0
    var code: String? = null
    private var contentType: String? = null
    /**
     * Guard for trackView: once it is true, later calls send nothing. Because it is a public var,
     * setting it back to false lets the view fire again.
     */
    var didFireTrack: Boolean = false

    /**
     * Mocking Constructor
     */
    constructor(
        id: String,
        adaReaderTitle: String,
        analyticsId: String,
        analyticsTitle: String,
        imageUrl: String,
        contentType: String
    ) : this() {
        rawId = id
        rawAdaReaderTitle = adaReaderTitle
        rawAnalyticsId = analyticsId
        rawAnalyticsTitle = analyticsTitle
        this.rawImageUrl = imageUrl
        this.contentType = contentType
    }

    fun getImageUrl(): String? {
        // Turns an empty URL into null, so callers only need a null check. For example, "" gives
        // null and "a.png" is returned as is.
        return if (rawImageUrl.isNullOrEmpty()) null else rawImageUrl
    }

    fun setImageUrl(url: String) {
        rawImageUrl = url
    }

    fun isVideo(): Boolean {
        // The match ignores case, so "VIDEO/mp4" counts as video. A null contentType gives false.
        return contentType?.equals("video/MP4", ignoreCase = true) == true
    }

    // track
    fun trackView(marketingCardGroup: MarketingCardGroup) {
        // The flag is set before dispatching, so one card instance reports at most one view,
        // however often it is bound.
        if (didFireTrack) return

        didFireTrack = true
        // The action mixes card values (analytics id and title, code, order) with the group's
        // analytics title and id, code, position and card size.
        CoreModule.mainStore.dispatch(
            MarketingCardViewedAnalyticsAction(
                rawAnalyticsId,
                rawAnalyticsTitle,
                marketingCardGroup.analyticsTitle,
                marketingCardGroup.analyticsId,
                marketingCardGroup.code,
                code,
                marketingCardGroup.position,
                order,
                marketingCardGroup.analyticsCardSize
            )
        )
    }

    override val isHidden: Boolean
        get() = false

    companion object {

        @JvmStatic
        fun box(pItem: Any?): MarketingCard? {
            // Any input that is not a MarketingCardGroupFragment.Item, or that has no
            // marketingCardFragment, yields null instead of throwing.
            val mItem = pItem as? MarketingCardGroupFragment.Item
            val mCard = mItem?.fragments?.marketingCardFragment
            return mCard?.let {
                MarketingCard().apply {
                    // A null fragment id is stored as an empty string.
                    rawId = it.id ?: ""
                    rawAnalyticsId = it.analyticsId
                    rawAnalyticsTitle = it.analyticsTitle
                    rawAdaReaderTitle = it.adaReaderTitle
                    order = it.order
                    rawImageUrl = it.imageUrl
                    url = it.url
                    code = it.code
                    contentType = it.contentType
                }
            }
        }
    }
}
