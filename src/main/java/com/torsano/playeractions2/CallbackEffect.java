/*
 * Compose disposable-effect result that, when disposed, takes one ButtonFocusItem back out of a
 * KeyboardFocusManager. A null manager makes disposal do nothing.
 */
package com.torsano.playeractions2;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.focus.ButtonFocusItem;
import com.torsano.focus.KeyboardFocusManager;

public final class CallbackEffect implements DisposableEffectResult {
    public final KeyboardFocusManager owner;
    public final ButtonFocusItem registration;

    public CallbackEffect(KeyboardFocusManager owner, ButtonFocusItem registration) {
        this.owner = owner;
        this.registration = registration;
    }

    /**
     * Compose runs this when the effect leaves composition or its keys change.
     */
    @Override
    public final void dispose() {
        KeyboardFocusManager owner = this.owner;
        if (owner != null) {
            owner.removeItem(this.registration);
        }

    }
}
