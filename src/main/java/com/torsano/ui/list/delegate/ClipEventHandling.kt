package com.torsano.ui.list.delegate

import com.torsano.activity.ClipEvent2
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * Receives clip load events for the optional list delegate.
 */
interface ClipEventHandling {
  fun handle(event: ClipEvent2, delegate: StorytellerListViewDelegate?)
}
