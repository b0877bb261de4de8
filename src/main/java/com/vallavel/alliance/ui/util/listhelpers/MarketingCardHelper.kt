/*
 * Chooses dimension resource IDs for the width and height of a marketing card group's list cell.
 * The choice depends on its shape flags, on whether it holds multiple cards and, for heights, on
 * whether titles show. Both public methods test wide first, then the non-banner shapes portrait,
 * button and square. Banner and thin banner items go to the private banner helpers. The order of
 * the when branches therefore decides which flag wins when several are set.
 */
package com.vallavel.alliance.ui.util.listhelpers

import com.vallavel.alliance.data.models.content.MarketingCardGroup

object MarketingCardHelper {

    @JvmStatic
    fun getListCardWidthRes(item: MarketingCardGroup): Int {
        // Wide is tested before any other flag, so an item that is both wide and portrait gets
        // wide sizing.
        return when{
            item.isWide && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_match
            item.isWide && item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            !item.isBanner && !item.isThinBanner -> {
                when{
                    // Portrait and button widths do not depend on the card count; a single square
                    // card gets db_match, while several squares use the fixed 1_1 width dimen.
                    item.isPortrait -> com.vallavel.alliance.core.R.dimen.mcard_single_3_4_width
                    item.isButton -> com.vallavel.alliance.core.R.dimen.mcard_single_24_9_width
                    item.isSquare && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_match
                    item.isSquare && item.multipleCards() -> com.vallavel.alliance.core.R.dimen.mcard_multiple_1_1_width
                    else -> com.vallavel.alliance.core.R.dimen.db_match
                }
            }
            else -> handleListCardBannerWidthRes(item)

        }
    }

   @JvmStatic
   fun getListCardHeightRes(item: MarketingCardGroup): Int {
        // For several wide cards the height depends on shouldShowTitle, picking the 16_9 dimen
        // with or without title space; a single wide card gets db_wrap.
        return when{
            item.isWide && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            item.isWide && item.multipleCards() && item.shouldShowTitle-> com.vallavel.alliance.core.R.dimen.mcard_multiple_16_9_height_title
            item.isWide && item.multipleCards() && !item.shouldShowTitle-> com.vallavel.alliance.core.R.dimen.mcard_multiple_16_9_height_no_title
            !item.isBanner && !item.isThinBanner -> {
                when{
                    // A single portrait card wraps its height, while several portrait cards use
                    // the fixed 3_4 title height.
                    item.isPortrait && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
                    item.isPortrait && item.multipleCards() -> com.vallavel.alliance.core.R.dimen.mcard_single_3_4_height_title
                    item.isButton -> com.vallavel.alliance.core.R.dimen.mcard_single_24_9_height
                    item.isSquare && item.multipleCards() -> com.vallavel.alliance.core.R.dimen.mcard_multiple_1_1_width
                    item.isSquare && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
                    else -> com.vallavel.alliance.core.R.dimen.db_match
                }
            }
            else ->handleListCardBannerHeightRes(item)
        }
    }


    /**
     * Reached only when neither the wide branches nor the non-banner branch matched, so the item
     * is a banner or thin banner; single cards get db_match and multiple cards get db_wrap.
     */
    private fun handleListCardBannerWidthRes(item: MarketingCardGroup): Int {
        return when{
            item.isBanner && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_match
            item.isBanner && item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            item.isThinBanner && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_match
            item.isThinBanner && item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            else -> com.vallavel.alliance.core.R.dimen.db_match
        }
    }

    private fun handleListCardBannerHeightRes(item: MarketingCardGroup): Int {
        // For example, a banner with multiple cards and shouldShowTitle true gets
        // mcard_multiple_32_9_height_title. A thin banner in the same case gets the 64_9 title
        // dimen, and any single banner or thin banner gets db_wrap.
        return when{
            item.isBanner && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            item.isBanner && item.multipleCards() && item.shouldShowTitle-> com.vallavel.alliance.core.R.dimen.mcard_multiple_32_9_height_title
            item.isBanner && item.multipleCards() && !item.shouldShowTitle-> com.vallavel.alliance.core.R.dimen.mcard_multiple_32_9_height_no_title
            item.isBanner && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            item.isThinBanner && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            item.isThinBanner && item.multipleCards() && item.shouldShowTitle -> com.vallavel.alliance.core.R.dimen.mcard_multiple_64_9_height_title
            item.isThinBanner && item.multipleCards() && !item.shouldShowTitle -> com.vallavel.alliance.core.R.dimen.mcard_multiple_64_9_height_no_title
            item.isThinBanner && !item.multipleCards() -> com.vallavel.alliance.core.R.dimen.db_wrap
            else -> com.vallavel.alliance.core.R.dimen.db_match
        }
    }

}
