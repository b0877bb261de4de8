package com.torsano.ui.list

import com.torsano.domain.entities.Error

/**
 * The host's listener on a stories or clips list: a load starting and ending (with the number of
 * items, or the error), and the player opened from the list closing.
 */
interface StorytellerListViewDelegate {
    fun onDataLoadStarted()

    fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int)

    fun onPlayerDismissed()
}
