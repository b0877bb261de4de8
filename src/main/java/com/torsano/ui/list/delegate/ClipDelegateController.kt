/*
 * Subscribes to three event flows and sends each event to the matching handle overload, passing
 * along the list view delegate. The handling interfaces are implemented by delegating to the
 * injected handlers. One job holds all three subscriptions, and replacing that job cancels the
 * previous one, so binding again never leaves two listeners running.
 */
package com.torsano.ui.list.delegate

import com.torsano.activity.InteractionRepoDelegate
import com.torsano.activity.InteractionRepoDelegateImpl
import com.torsano.activity.StoryPagerActivityDelegate
import com.torsano.activity.StoryPagerActivityDelegateImpl
import com.torsano.activity.StoryRepoDelegate
import com.torsano.activity.StoryRepoDelegateImpl
import com.torsano.ui.list.StorytellerListViewDelegate

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class ClipDelegateController @Inject constructor(
  private val storyRepoDelegate: StoryRepoDelegate,
  private val interactionRepoDelegate: InteractionRepoDelegate,
  private val storyPagerActivityDelegate: StoryPagerActivityDelegate,
  private val clipPagerEventHandler: ClipPagerEventHandling,
  private val clipEventHandling: ClipEventHandling,
  private val interactionEventHandler: InteractionEventHandling,
  private val coroutineScope: CoroutineScope
) : ClipPagerEventHandling by clipPagerEventHandler, ClipEventHandling by clipEventHandling,
  InteractionEventHandling by interactionEventHandler {
  private var delegate: StorytellerListViewDelegate? = null
  /**
   * The setter cancels the old job before storing the new one. Each bind therefore drops the
   * previous subscription.
   */
  private var delegatesJob: Job? = null
    set(value) {
      delegatesJob?.cancel()
      field = value
    }

  /**
   * The lambdas capture the delegate parameter rather than the field. Flows that are already
   * running keep the delegate they were bound with until bind is called again. Interaction events
   * go through the one-argument handle, so they never see the delegate.
   */
  fun bind(
    delegate: StorytellerListViewDelegate? = null
  ) {
    this.delegate = delegate
    val storyRepoEventFlow = (storyRepoDelegate as StoryRepoDelegateImpl).events
      .onEach { handle(it, delegate) }
    val interactionRepoEventsFlow = (interactionRepoDelegate as InteractionRepoDelegateImpl).events
      .onEach { handle(it) }
    val pagerActivityEventsFlow = (storyPagerActivityDelegate as StoryPagerActivityDelegateImpl).events
      .onEach { handle(it, delegate) }
    delegatesJob =
      merge(storyRepoEventFlow, interactionRepoEventsFlow, pagerActivityEventsFlow).launchIn(coroutineScope)
  }

  /**
   * Binds only if this controller has never been bound, copying the other controller's delegate,
   * which may be null. After that, calling it again does nothing.
   */
  fun bindToSameAs(other: ClipDelegateController) {
    if (delegatesJob == null) {
      bind(other.delegate)
    }
  }

  /**
   * Returns the three merged event streams without handling them and without touching
   * delegatesJob. Whatever collects the result decides what happens to each event.
   */
  fun bind(): Flow<Any> = merge(
    (storyRepoDelegate as StoryRepoDelegateImpl).events,
    (interactionRepoDelegate as InteractionRepoDelegateImpl).events,
    (storyPagerActivityDelegate as StoryPagerActivityDelegateImpl).events
  )
}
