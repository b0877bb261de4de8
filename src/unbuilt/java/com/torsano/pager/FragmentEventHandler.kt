/*
 * Reacts only to ClipWithFlag events. It unbinds the fragment's player from its owner, then
 * removes the fragment with no animations unless the event came from search.
 * commitAllowingStateLoss lets the removal go ahead even after state is saved.
 */
package com.torsano.pager

import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.player.findPlayerOwner

class FragmentEventHandler(
    private val fragment: ClipPagerFragment
) {

    suspend operator fun invoke(event: ClipItem) {
        if (event !is ClipWithFlag) return

        StorytellerPlayerBase.unbind(
            fragment.player(),
            findPlayerOwner(fragment)
        )

        if (!event.fromSearch) {
            fragment.parentFragmentManager
                .beginTransaction()
                .setCustomAnimations(0, 0)
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }
}
