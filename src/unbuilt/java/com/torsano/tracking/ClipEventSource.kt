package com.torsano.tracking

import androidx.lifecycle.ViewModel

/**
 * A page's player event source: the player tracker its events go to. The scope's graph builds one
 * (getPlayer()); a page view model gets its own from the story view model's store, without one.
 */
class ClipEventSource(val tracker: PlayerTracker? = null) : ViewModel()
