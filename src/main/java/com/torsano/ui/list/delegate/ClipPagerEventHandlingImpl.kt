/*
 * Tells the list view delegate when the player is dismissed and ignores every other pager event.
 */
package com.torsano.ui.list.delegate

import com.torsano.activity.ClipEvent
import com.torsano.activity.PlayerDismissedEvent
import com.torsano.ui.list.StorytellerListViewDelegate

import javax.inject.Inject

class ClipPagerEventHandlingImpl @Inject constructor() : ClipPagerEventHandling {
  override fun handle(event: ClipEvent, delegate: StorytellerListViewDelegate?) {
    when (event) {
      is PlayerDismissedEvent -> {
        delegate?.onPlayerDismissed()
      }

      else -> {

      }
    }
  }

}
