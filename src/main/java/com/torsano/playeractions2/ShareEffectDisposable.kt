/*
 * Serves as a DisposableEffect body. On entering composition it registers the share focus item
 * with the keyboard focus manager, if there is one, and returns a ListenerEffect built from both,
 * whose dispose runs when the effect leaves composition.
 */
package com.torsano.playeractions2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.torsano.focus.ButtonFocusItem
import com.torsano.focus.KeyboardFocusManager

internal class ShareEffectDisposable (
    private val shareController: KeyboardFocusManager?,
    private val shareState: ButtonFocusItem,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope) : DisposableEffectResult {
        if(shareController != null)
        {
            shareController.addItem(shareState)
        }

        return ListenerEffect(shareController, shareState)
    }

}
