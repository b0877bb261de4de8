/*
 * Suspends the caller and runs ClipPageLifecycleBlock each time the owner reaches the state,
 * cancelling it when the owner drops below that state.
 */
package com.torsano.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun LifecycleCollector(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    fragment: ClipDetailFragment
) {
    owner.repeatOnLifecycle(state, ClipPageLifecycleBlock(fragment, null))
}
