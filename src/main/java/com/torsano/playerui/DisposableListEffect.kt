/*
 * Builds a disposable effect that registers every focus item with the keyboard focus manager when
 * it starts. It returns a ListenerDisposable built from the same listener and items. A null
 * listener registers nothing.
 */
package com.torsano.playerui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.torsano.focus.FocusItem
import com.torsano.focus.KeyboardFocusManager

internal class DisposableListEffect(val listener: KeyboardFocusManager?, val items: List<FocusItem>) : (
    DisposableEffectScope
) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        items.forEach { item -> listener?.addItem(item) }
        return ListenerDisposable(listener, items)
    }
}
