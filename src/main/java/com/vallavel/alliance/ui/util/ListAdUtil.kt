/*
 * Inserts banner Ad items into a feed at regular intervals and returns a new LinkedList, leaving
 * the input unchanged. If unitId or section is null or empty, the input itself is returned. Each
 * ad's placement id carries its slot number, such as inline1-banner.
 */
package com.vallavel.alliance.ui.util

import com.vallavel.alliance.ui.views.ads.Ad

import java.util.LinkedList

object ListAdUtil {
    fun appendAdsToList(list: List<Any>, unitId: String?, section: String?, count: Int = 3, spacing: Int = 5, background: String = "ad_config.inline_ad_background"): List<Any> {
        if (unitId.isNullOrEmpty() || section.isNullOrEmpty()) {
            return list
        }

        val newList = LinkedList<Any>()
        newList.addAll(list)
        for (i in 1..count) {
            val marketingCardGroup = getBannerAdForPosition(i, unitId, section, background)
            // Adding i-1 counts the ads already inserted, so an ad follows every spacing items.
            // With spacing 5 the ads go at indices 5, 11 and 17. A slot equal to the list size is
            // skipped, so an ad is never appended at the end.
            val adListPosition = (i * spacing + (i-1))
            if (adListPosition < newList.size) {
                newList.add(adListPosition, marketingCardGroup)
            }
        }

        return newList
    }

    fun appendAdsToListWithStartPosition(list: List<Any>, unitId: String?, section: String?, startPosition: Int = 0, spacing: Int = 5, background: String = "ad_config.inline_ad_background"): List<Any> {
        if (unitId.isNullOrEmpty() || section.isNullOrEmpty()) {
            return list
        }

        val newList = LinkedList<Any>()
        newList.addAll(list)

        // An empty list starting at position 0 gets a single ad
        if (startPosition == 0 && newList.isEmpty()) {
            newList.add(getBannerAdForPosition(1, unitId, section, background))
            return newList
        }

        // Add ads after every spacing items
        val adPosEnd = (list.size/spacing)
        if (startPosition <= adPosEnd) {
            for (iPos in startPosition..adPosEnd) {
                val banner = getBannerAdForPosition(iPos+1, unitId, section, background)
                val nextPos = (if (iPos == startPosition) {
                    startPosition
                } else {
                    (iPos * spacing + iPos)
                })
                if (nextPos < newList.size) {
                    newList.add(nextPos, banner)
                }
            }
        }

        return newList
    }

    private fun getBannerAdForPosition(i: Int, unitId: String?, section: String?, adBackground: String = "ad_config.inline_ad_background"): Ad {
        return Ad.generateAd(
            unitId = unitId,
            placementId = "inline$i-banner",
            section = section,
            background = adBackground
        )
    }
}
