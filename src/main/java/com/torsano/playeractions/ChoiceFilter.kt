/*
 * Passes a choice on to the callback only when it is a CategoryItem whose isFollowableBadge is
 * true; every other choice is dropped.
 */
package com.torsano.playeractions

import com.torsano.pager.CategoryItem
import com.torsano.playerui.Choice

internal class ChoiceFilter(val onSelectButtonItem: (Choice) -> Unit) : (Choice) -> Unit {
    override fun invoke(choice: Choice) {
        if (choice is CategoryItem && choice.isFollowableBadge) {
            onSelectButtonItem(choice)
        }
    }
}
