/*
 * Models a group of marketing cards and decides how, or whether, it is shown. The companion box
 * turns a MarketingCardGroupsQuery.Item into a group. It copies the headers and analytics fields,
 * converts and sorts the nested cards, flags video content and picks a display type, returning
 * null for groups that must not appear. Views then use the aspect-ratio predicates, the header and
 * CTA checks, and accessibilityText. Each card's trackView takes this group to add its position,
 * code and size to the analytics event.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.constants.MarketingViewType
import com.vallavel.alliance.content.MarketingCardGroupsQuery
import com.vallavel.alliance.content.fragment.MarketingCardGroupFragment
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.ui.util.ContentDescriptionHelper

class MarketingCardGroup() : IContent {
    private var rawId: String? = null
    override val id: String
        get() = rawId ?: ""

    override val accessibilityText: String?
        get() {
            var title: String
            // With several cards, the headers are announced as a heading. With one card, the whole
            // group reads as a button whose label also carries that card's own accessibility text.
            if (multipleCards()) {
                val header = "$header. $headerTwo"
                title = ContentDescriptionHelper.getTraitedLabel(header, ContentDescriptionHelper.ADATrait.HEADING)

            } else {
                val header = "$header. $headerTwo. ${cards.firstOrNull()?.accessibilityText}."
                title = ContentDescriptionHelper.getTraitedLabel(header, ContentDescriptionHelper.ADATrait.BUTTON)
            }
            return title
        }

    override val analyticsId: String?
        get() = rawAnalyticsId

    override val analyticsTitle: String?
        get() = rawAnalyticsTitle

    private var rawAnalyticsId: String? = null
    private var rawAnalyticsTitle: String? = null

    var code: String? = null
    var order: Int = 0
    var analyticsCardSize: String? = null
    var position: Int = 0
    var header: String? = null
    var headerTwo: String? = null
    var shouldShowTitle: Boolean = false

    var ctaUrl: String? = null
    var ctaText: String? = null

    /**
     * The default SINGLE is replaced by box and by both secondary constructors.
     */
    var displayType = MarketingViewType.SINGLE
    /**
     * The default of 0.0 matches none of the shape checks. box replaces a missing ratio with 1.0,
     * so a boxed group with no ratio counts as square.
     */
    var aspectRatio: Double? = 0.0
    var cards: List<MarketingCard> = emptyList()
    var hasVideoCards: Boolean = false

    /**
     * Builds a MULTIPLE group with an empty card list, so cards must be assigned before
     * getFirstCard is called.
     */
    constructor(id: String, position: Int, order: Int) : this() {
        rawId = id
        this.order = order
        this.position = position
        displayType = MarketingViewType.MULTIPLE
    }

    constructor(
        id: String,
        position: Int,
        order: Int,
        displayType: MarketingViewType,
        card: MarketingCard,
        aspectRatio: Double = 1.778
    ) : this() {
        this.rawId = id
        this.order = order
        this.position = position
        this.displayType = displayType
        this.cards = listOf(card)
        // Marks the group as containing video without inspecting the card.
        this.hasVideoCards = true
        this.aspectRatio = aspectRatio
    }

    fun hasSmallHeader(): Boolean {
        return !header.isNullOrEmpty()
    }

    fun hasLargeHeader(): Boolean {
        return !headerTwo.isNullOrEmpty()
    }

    fun getFirstCard(): MarketingCard {
        // Throws on an empty list. Groups from box always have at least one card, because empty
        // groups get NO_DISPLAY and are dropped.
        return cards.first()
    }

    fun multipleCards(): Boolean {
        return cards.size > 1
    }

    val isWide: Boolean get() {
        // These shape checks use exact Double equality, so a ratio matches only when it equals the
        // literal exactly; 1.7781 matches none of them.
        return aspectRatio == 1.778
    }

    val isPortrait: Boolean get() {
        return aspectRatio == 0.75
    }

    val isButton: Boolean get() {
        return aspectRatio == 2.667
    }

    val isBanner: Boolean get() {
        return aspectRatio == 3.556
    }

    val isThinBanner: Boolean get() {
        return aspectRatio == 7.111
    }

    val isSquare: Boolean get() {
        return aspectRatio == 1.0
    }

    fun showCTA(): Boolean {
        // The CTA shows only when both the text and the url are non-empty.
        return !ctaText.isNullOrEmpty() && !ctaUrl.isNullOrEmpty()
    }

    fun getCTAWithChevron(): String {
        // Appends a space and a chevron to ctaText, so "Shop" becomes "Shop ›".
        return "$ctaText ›"
    }

    override val isHidden: Boolean
        get() = false

    companion object {

        @JvmStatic
        fun box(pItem: Any?): MarketingCardGroup? {
            // This is null unless the input is a MarketingCardGroupsQuery.Item; when it is null,
            // the let below is skipped and box returns null.
            val mItem = getFragmentFromItem(pItem)

            val mMarketingCard = mItem?.let {
                MarketingCardGroup().apply {
                    rawId = it.id
                    header = it.header?.trim()
                    headerTwo = it.headerTwo?.trim()
                    order = it.order
                    position = it.position
                    code = it.code
                    rawAnalyticsId = it.analyticsId
                    rawAnalyticsTitle = it.analyticsTitle
                    analyticsCardSize = it.analyticsCardSize
                    aspectRatio = it.aspectRatio ?: 1.0
                    // Computed from the trimmed headers, so a header made only of spaces counts as
                    // absent.
                    shouldShowTitle = !header.isNullOrEmpty() || !headerTwo.isNullOrEmpty()


                    ctaUrl = it.ctaUrl
                    ctaText = it.ctaText

                    // With no card items, cards stays empty and the group later becomes
                    // NO_DISPLAY.
                    it.marketingCards?.items?.let { cardItems ->
                        cards = loadCards(cardItems.filterNotNull())
                    }
                    hasVideoCards = areAnyCardsVideo(cards)

                    // Examples: 0 cards gives NO_DISPLAY, 1 video card gives SINGLE, 3 cards
                    // including one video give NO_DISPLAY, and 3 image cards give MULTIPLE.
                    displayType = if (cards.isEmpty()) {
                        MarketingViewType.NO_DISPLAY
                    } else {
                        if (cards.size > 1 && hasVideoCards) {
                            // groups with several cards that include a video are not displayed
                            MarketingViewType.NO_DISPLAY
                        } else {
                            if (cards.size == 1) {
                                MarketingViewType.SINGLE
                            } else {
                                MarketingViewType.MULTIPLE
                            }
                        }
                    }
                }
            }

            // Groups marked NO_DISPLAY are returned as null, so callers only receive groups that
            // can be displayed.
            return if (mMarketingCard?.displayType == MarketingViewType.NO_DISPLAY) null else mMarketingCard
        }

        private fun getFragmentFromItem(mItem: Any?): MarketingCardGroupFragment? {
            val marketingCardGroupFragment = when (mItem) {
                is MarketingCardGroupsQuery.Item -> mItem.fragments.marketingCardGroupFragment
                else -> null
            }
            return marketingCardGroupFragment
        }

        private fun loadCards(marketingCards: List<MarketingCardGroupFragment.Item>): List<MarketingCard> {
            // filterIsInstance drops entries that did not convert to a MarketingCard. sortedBy is
            // stable, so cards with equal order keep their input order.
            return ConversionUtil.boxList(marketingCards).filterIsInstance<MarketingCard>().sortedBy { it.order }
        }

        private fun areAnyCardsVideo(cards: List<MarketingCard>): Boolean {
            // Scans every card without stopping early; an empty list gives false.
            var hasVideos = false
            cards.forEach { card ->
                if (card.isVideo()) {
                    hasVideos = true
                }
            }
            return hasVideos
        }
    }
}
