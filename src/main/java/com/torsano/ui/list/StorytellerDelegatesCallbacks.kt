package com.torsano.ui.list

import com.torsano.activity.ClipEvent
import com.torsano.activity.DataLoadEvent
import com.torsano.activity.InteractionEvent
import com.torsano.ui.list.delegate.ClipEventHandlingImpl
import com.torsano.ui.list.delegate.ClipPagerEventHandlingImpl
import com.torsano.ui.list.delegate.InteractionEventHandlingImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The event callbacks a data source subscribes with: player and load events go to a list's
 * [StorytellerListViewDelegate] (none for a player opened from the facade), user activities to the
 * host's StorytellerDelegate.
 */
object StorytellerDelegatesCallbacks {
    fun onPagerActivityEventCallback(delegate: StorytellerListViewDelegate? = null): (ClipEvent) -> Unit =
        { ClipPagerEventHandlingImpl().handle(it, delegate) }

    fun onStoryEventCallback(delegate: StorytellerListViewDelegate?): (DataLoadEvent) -> Unit =
        { ClipEventHandlingImpl().handle(it, delegate) }

    fun onInteractionEventCallback(scope: CoroutineScope): (InteractionEvent) -> Unit =
        InteractionEventHandlingImpl(scope)::handle
}
