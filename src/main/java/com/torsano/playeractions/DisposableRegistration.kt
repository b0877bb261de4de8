/*
 * Effect body that registers a focus item with the keyboard focus manager when the effect starts,
 * then returns a CallbackEffect built from the same manager and item.
 */
package com.torsano.playeractions

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.torsano.focus.ButtonFocusItem
import com.torsano.focus.KeyboardFocusManager
import com.torsano.playeractions2.CallbackEffect

internal class DisposableRegistration(private val focusManager: KeyboardFocusManager?, private val action: ButtonFocusItem) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // With a null manager nothing is registered, but a result is still returned because a
        // disposable effect must always return one.
        focusManager?.addItem(action)
        return CallbackEffect(
            focusManager,
            action
        )
    }
}
