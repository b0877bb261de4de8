/*
 * Passes data-load start and completion on to the list view delegate.
 */
package com.torsano.ui.list.delegate

import com.torsano.activity.DataLoadEvent
import com.torsano.activity.DataLoadCompleteEvent
import com.torsano.activity.DataLoadStartedEvent
import com.torsano.activity.OtherClipEvent
import com.torsano.ui.list.StorytellerListViewDelegate

import javax.inject.Inject

class ClipEventHandlingImpl @Inject constructor() :
  ClipEventHandling {
  override fun handle(event: DataLoadEvent, delegate: StorytellerListViewDelegate?) {
    // When the delegate is null, every event is dropped. OtherClipEvent is ignored on purpose.
    when (event) {
      is DataLoadCompleteEvent -> delegate?.onDataLoadComplete(event.totalItems, event.totalVideos, event.totalAds)
      DataLoadStartedEvent -> delegate?.onDataLoadStarted()
      is OtherClipEvent -> {}
    }
  }
}
