package com.torsano.playerui

import androidx.compose.runtime.DisposableEffectResult
import com.torsano.focus.FocusItem
import com.torsano.focus.KeyboardFocusManager

/** Takes the items that [DisposableListEffect] added back out of the focus manager. */
internal class ListenerDisposable(val listener: KeyboardFocusManager?, val items: List<FocusItem>) : DisposableEffectResult {
    override fun dispose() {
        listener?.removeItems(items)
    }
}
