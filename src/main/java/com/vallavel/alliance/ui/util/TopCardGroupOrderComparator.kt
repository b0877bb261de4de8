/*
 * Puts MarketingCardGroup items with the highest order first by comparing o2's order against o1's.
 * Every element must be a MarketingCardGroup.
 */
package com.vallavel.alliance.ui.util

import com.vallavel.alliance.data.models.content.MarketingCardGroup

import kotlin.comparisons.compareValues

/**
 * Comparator which specifies sort order for [MarketingCardGroup].
 */
class TopCardGroupOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as MarketingCardGroup).order, (o1 as MarketingCardGroup).order)
    }
}
