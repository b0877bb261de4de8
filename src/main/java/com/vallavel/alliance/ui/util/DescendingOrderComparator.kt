/*
 * Sorts MarketingCardGroup items from highest order to lowest by comparing o2 against o1. A cast
 * throws for any other element type.
 */
package com.vallavel.alliance.ui.util

import com.vallavel.alliance.data.models.content.MarketingCardGroup

import kotlin.comparisons.compareValues

/**
 * Comparator which specifies sort order for [MarketingCardGroup].
 */
class DescendingOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as MarketingCardGroup).order, (o1 as MarketingCardGroup).order)
    }
}
