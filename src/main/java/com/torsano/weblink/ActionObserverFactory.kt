/*
 * Turns each LinkAction that is posted to the link screen into a call on the activity.
 */
package com.torsano.weblink

import androidx.lifecycle.Observer
import com.torsano.ui.link.LinkActivity

/** EXIT closes the link screen. */
class ActionObserverFactory(private val activity: LinkActivity) : () -> Observer<LinkAction> {
    override fun invoke(): Observer<LinkAction> = Observer { action ->
        when (action) {
            LinkAction.EXIT -> activity.finish()
            // A null action is ignored.
            null -> {}
        }
    }
}
