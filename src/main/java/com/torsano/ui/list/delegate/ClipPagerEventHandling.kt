/*
 * Defines how clip pager events reach the optional list view delegate.
 */
package com.torsano.ui.list.delegate

import com.torsano.activity.ClipEvent
import com.torsano.ui.list.StorytellerListViewDelegate

interface ClipPagerEventHandling {
  fun handle(event: ClipEvent, delegate: StorytellerListViewDelegate?)
}
