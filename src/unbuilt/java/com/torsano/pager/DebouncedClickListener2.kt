/*
 * Handles clicks on the clip detail view and drops repeats within one second of the last accepted
 * click. For a clip with an action, it sets loading, logs a collection tap with the tracker's
 * position, count and context, then performs the action.
 */
package com.torsano.pager

import android.os.SystemClock
import android.view.View
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.tracking.ClipEventLoggerImpl

class DebouncedClickListener2(private val owner: ClipDetailFragment) : View.OnClickListener {
  private var lastClickTime: Long = 0
  private val debouncePeriod: Long = 1000

  override fun onClick(v: View) {
    val now = SystemClock.elapsedRealtime()
    // Elapsed realtime ignores wall-clock changes. For example, a click at 1500 ms after one
    // accepted at 1000 ms is dropped.
    if (now - lastClickTime < debouncePeriod) {
      return
    }

    val clipViewModel = owner.getClipViewModel()
    val clipArgs = owner.getClipArgs()
    val collection = clipArgs.collection

    // A clip without an action still restarts the one-second window but logs nothing.
    if (clipViewModel.clip.clipAction == null) {
      lastClickTime = now
      return
    }

    clipViewModel.isLoading.value = true
    val tracker = clipViewModel.track
    val currentClip = tracker.currentClip.value
    val eventLogger = tracker.eventLogger
    val clipIndex = tracker.indexOf(currentClip)
    val categoryName = tracker.categoryName
    val playerContext = tracker.playerContext
    val pageType = tracker.pageType.value
    val clipCount = tracker.clipCount()
    val collectionId = tracker.collectionId
    (eventLogger as ClipEventLoggerImpl).logCollectionTapped(
      clipIndex,
      clipCount,
      currentClip,
      pageType,
      playerContext,
      categoryName,
      collectionId,
      false
    )

    val action: ClipAction? = clipViewModel.clip.clipAction
    if (action != null) {
      clipViewModel.performAction(action)
    }

    lastClickTime = now
  }
}
