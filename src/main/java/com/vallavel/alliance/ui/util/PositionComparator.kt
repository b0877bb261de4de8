/*
 * Sorts MarketingCardGroup items by position, lowest first. Both arguments must be
 * MarketingCardGroup, because the casts throw for any other type.
 */
package com.vallavel.alliance.ui.util

import com.vallavel.alliance.data.models.content.MarketingCardGroup

import kotlin.comparisons.compareValues

/**
 * Comparator which specifies sort order for [MarketingCardGroup].
 */
class PositionComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MarketingCardGroup).position, (o2 as MarketingCardGroup).position)
    }
}
