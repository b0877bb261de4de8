/*
 * Compose disposable-effect result that pairs a KeyboardFocusManager with one ButtonFocusItem and
 * removes that item from the manager on dispose. The null check on the manager makes disposal a
 * no-op when none was given.
 */
package com.torsano.playeractions2;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.focus.ButtonFocusItem;
import com.torsano.focus.KeyboardFocusManager;

public final class ListenerEffect implements DisposableEffectResult {
  public final KeyboardFocusManager owner;
  public final ButtonFocusItem registration;

  public ListenerEffect(KeyboardFocusManager owner, ButtonFocusItem registration) {
    this.owner = owner;
    this.registration = registration;
  }

  /**
   * Compose runs this once the effect leaves composition or its keys change, which undoes the
   * item's registration.
   */
  @Override
  public final void dispose() {
    KeyboardFocusManager owner = this.owner;
    if (owner != null) {
      owner.removeItem(this.registration);
    }

  }

}
