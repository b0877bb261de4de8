package com.torsano.playerui

import androidx.compose.runtime.DisposableEffectResult
import com.torsano.focus.FocusItem
import com.torsano.focus.FocusManager2

/** Takes the items that [DisposableListEffect] added back out of the focus manager. */
internal class ListenerDisposable(val listener: FocusManager2?, val items: List<FocusItem>) : DisposableEffectResult {
    override fun dispose() {
        listener?.removeItems(items)
    }
}
