package com.torsano.debug

import android.util.Log
import android.view.View
import androidx.media3.common.Player
import com.torsano.prefs.PreferenceService
import kotlinx.coroutines.CoroutineScope

/**
 * The players' debug hooks: the pagers attach their container, the page fragments their player view,
 * and the clip fragments log their lifecycle through it.
 */
interface DebugTools {
    fun attach(container: View, viewModel: Any, pager: View, scope: CoroutineScope)

    fun log(message: String, tag: String)
}

/**
 * The graph's debug tools (one per graph). The tree names no overlay to draw, so attaching leaves the
 * views as they are; messages go to the device log.
 */
class DebugToolsImpl(private val preferenceService: PreferenceService) : DebugTools {
    override fun attach(container: View, viewModel: Any, pager: View, scope: CoroutineScope) = Unit

    fun attachPlayer(view: View, player: Player?) = Unit

    override fun log(message: String, tag: String) {
        Log.d(tag, message)
    }
}
