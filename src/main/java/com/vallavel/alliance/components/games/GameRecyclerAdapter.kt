/*
 * Picks a row layout for each schedule list item (header, game, marketing card or card group) and
 * tells the diffing machinery when rows are the same item and when they need rebinding. The
 * view-model given to the constructor is stored in the inherited mContentViewModel during init.
 * getItemViewType later reads that view-model's component to choose between two game layouts.
 * DiffCallback is created and passed to the base adapter at construction.
 */
package com.vallavel.alliance.components.games

import androidx.recyclerview.widget.DiffUtil

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.util.ListUtil

open class GameRecyclerAdapter(viewModel: GameViewModel) : DataBindingAdapter<Any>(DiffCallback()) {
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is Header -> R.layout.list_item_header
            is Game -> {
                // A null component, or any lookupKey other than "team_schedule", gives the league
                // game layout.
                val component: Component? = mContentViewModel.getComponent()
                val isTeamSchedule =
                    component?.lookupKey == "team_schedule"
                if (isTeamSchedule) {
                    R.layout.list_item_schedule_game
                } else {
                    R.layout.list_item_schedule_game_league
                }
            }
            is MarketingCard -> R.layout.list_item_marketing_card
            is MarketingCardGroup -> layoutForMarketingCardGroup(item)

            else -> R.layout.list_item_schedule_game
        }
    }

    /**
     * getItemViewType reads mContentViewModel, so it must be assigned here before any rows are
     * laid out.
     */
    init {
        mContentViewModel = viewModel
    }

    // The DiffCallback lets us know if two items are the same, or if their underlying views have changed contents.
    class DiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Games match only when the old id is non-null and equal to the new id, so two games with
         * null ids are never the same item. Any other pair is never the same item, including two
         * MarketingCard items or a header next to a game.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is Header && newItem is Header) {
                oldItem.text == newItem.text
            } else if (oldItem is MarketingCardGroup && newItem is MarketingCardGroup) {
                ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
            } else oldItem is Game && newItem is Game && oldItem.id != null && oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is MarketingCardGroup && newItem is MarketingCardGroup) {
                ListUtil.areMarketingCardGroupsTheSameView(oldItem, newItem)
            } else if (oldItem is Header && newItem is Header && oldItem.text == newItem.text) {
                true
            } else if (oldItem is Game && newItem is Game) {
                !shouldGameCellUpdate(oldItem, newItem)
            } else
                false
        }

        /**
         * A clock or display status change counts only when the old value is non-null. For
         * example, an old clock "10:00" and a new null clock count as a change, but an old null
         * clock and a new "12:00" do not; a score or phase change still triggers an update either
         * way.
         */
        private fun shouldGameCellUpdate(old: Game, game: Game): Boolean {
            return old.clock != null && old.clock != game.clock
                    ||
                    old.teamOneScore != game.teamOneScore
                    ||
                    old.teamTwoScore != game.teamTwoScore
                    ||
                    (old.getDisplayStatus() != null &&
                            old.getDisplayStatus() != game.getDisplayStatus())
                    ||
                    old.phase != game.phase
        }
    }
}
