/*
 * Back-press callback that either signals the embedded clips state or forwards to the owner's
 * dispatcher, depending on enabled.
 */
package com.torsano.categorydetails

import androidx.activity.OnBackPressedDispatcherOwner
import com.torsano.embeddedclips.EmbeddedClipsState

internal class BackPressLambda(private val enabled: Boolean, private val backState: EmbeddedClipsState, private val owner: OnBackPressedDispatcherOwner?) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        if (enabled) {
            // A new Any() never equals the previous value, so each press registers as a change.
            backState.followingUpdates.value = Any()
        } else {
            owner?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
