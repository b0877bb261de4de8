/*
 * Defines how data-load events reach the optional list view delegate.
 */
package com.torsano.ui.list.delegate

import com.torsano.activity.DataLoadEvent
import com.torsano.ui.list.StorytellerListViewDelegate

interface ClipEventHandling {
  fun handle(event: DataLoadEvent, delegate: StorytellerListViewDelegate?)
}
