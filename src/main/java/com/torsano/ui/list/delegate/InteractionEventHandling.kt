/*
 * Defines handling for interaction events, which takes no view delegate.
 */
package com.torsano.ui.list.delegate

import com.torsano.activity.InteractionEvent

interface InteractionEventHandling {
  fun handle(event: InteractionEvent)
}
