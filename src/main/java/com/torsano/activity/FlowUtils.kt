package com.torsano.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The flow helpers the SDK's screens and states share.
 */
object FlowUtils {
    /** A read-only view of [state]. */
    @JvmStatic
    fun <T> asFlow(state: MutableStateFlow<T>): StateFlow<T> = state.asStateFlow()

    /** How the view models share their UI state: kept while collected, and 5 s after the last collector leaves. */
    @JvmStatic
    fun sharingPolicy(): SharingStarted = SharingStarted.WhileSubscribed(5_000)

    /** Runs [block] each time [owner] reaches STARTED, cancelling it when the owner stops. */
    @JvmStatic
    fun collectOnStart(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED, block) }
}
