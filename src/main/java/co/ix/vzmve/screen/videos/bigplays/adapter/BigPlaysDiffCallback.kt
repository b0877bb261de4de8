/*
 * Gives the diffing base the rules for matching old and new rows: any two items match when they
 * are equal, and matching BigPlay rows are unchanged when playId and duration agree.
 */
package co.ix.vzmve.screen.videos.bigplays.adapter

import co.ix.vzmve.adapter.DiffUtilCallback
import co.ix.vzmve.model.BigPlay

internal class BigPlaysDiffCallback(
        private val oldList: List<Any>,
        private val newList: List<Any>
) :
        DiffUtilCallback<Any>(oldList, newList) {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            when {
                // Only playId and duration are compared, so a BigPlay whose label or clock alone
                // changed counts as unchanged.
                oldList[oldItemPosition] is BigPlay && newList[newItemPosition] is BigPlay -> (oldList[oldItemPosition] as BigPlay).playId == (newList[newItemPosition] as BigPlay).playId
            &&  (oldList[oldItemPosition] as BigPlay).duration == (newList[newItemPosition] as BigPlay).duration
            else -> oldList[oldItemPosition] == newList[newItemPosition]
        }

}
