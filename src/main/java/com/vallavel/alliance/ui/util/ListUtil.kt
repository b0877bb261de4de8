/*
 * List helpers shared by the list screens: placing marketing card groups among the items, telling
 * two groups' views apart, and letting the trackable rows on screen report themselves.
 */
package com.vallavel.alliance.ui.util

import androidx.recyclerview.widget.RecyclerView

import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.ui.interfaces.TrackableView

object ListUtil {

    /** The marketing card groups go on top of the list, lowest order first. */
    @JvmStatic
    fun addTopMarketingCardGroupToList(list: List<Any>, groups: List<Any>): MutableList<Any> {
        val result = list.toMutableList()
        groups.filterIsInstance<MarketingCardGroup>().sortedWith(TopCardGroupOrderComparator()).forEach { result.add(0, it) }
        return result
    }

    /** Each marketing card group is put at its position in the list, or at the end when the list is shorter. */
    @JvmStatic
    fun addMarketingCardGroupsToList(list: MutableList<Any>, groups: List<Any>) {
        groups.filterIsInstance<MarketingCardGroup>().sortedWith(PositionComparator()).forEach {
            list.add(it.position.coerceIn(0, list.size), it)
        }
    }

    @JvmStatic
    fun areMarketingCardGroupsTheSameView(oldItem: MarketingCardGroup, newItem: MarketingCardGroup): Boolean =
        oldItem.id == newItem.id && oldItem.displayType == newItem.displayType && oldItem.cards.size == newItem.cards.size

    /** Runs on the list's thread; every attached row that is a TrackableView tracks itself. */
    @JvmStatic
    fun checkRecyclerItemsForTracking(recycler: RecyclerView?) {
        recycler?.post {
            for (i in 0 until recycler.childCount) {
                (recycler.getChildAt(i) as? TrackableView)?.track()
            }
        }
    }
}
