package com.torsano.lifecycle

import java.lang.ref.WeakReference

/**
 * Matches references that point to the listener or have been cleared.
 */
internal class WeakListenerFilter(private val listener: AppStateListener) :
    (WeakReference<AppStateListener?>) -> Boolean {
    /**
     * Cleared references also match, so a match covers dead entries as well as this listener.
     */
    override fun invoke(reference: WeakReference<AppStateListener?>) =
        reference.get() == listener || reference.get() == null
}
