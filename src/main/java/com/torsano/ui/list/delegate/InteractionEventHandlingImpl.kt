package com.torsano.ui.list.delegate

import com.torsano.Storyteller
import com.torsano.activity.InteractionEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reports each user activity to the host's StorytellerDelegate, on the main thread, while the host
 * keeps user activity tracking on (Storyteller.eventTrackingOptions).
 */
class InteractionEventHandlingImpl @Inject constructor(
  private val coroutineScope: CoroutineScope,
) : InteractionEventHandling {
  override fun handle(event: InteractionEvent) {
    if (!Storyteller.enabledOnUserActivityOccurred.get()) return
    coroutineScope.launch(Dispatchers.Main) {
      Storyteller.storytellerDelegate?.onUserActivityOccurred(event.activity.type, event.activity)
    }
  }
}
