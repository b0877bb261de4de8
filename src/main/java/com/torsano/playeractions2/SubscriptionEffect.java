/*
 * Compose disposable-effect result holding one ButtonFocusItem registration. On dispose it asks
 * the KeyboardFocusManager to remove that item, and skips the call when the manager is null.
 */
package com.torsano.playeractions2;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.focus.ButtonFocusItem;
import com.torsano.focus.KeyboardFocusManager;

public final class SubscriptionEffect implements DisposableEffectResult {
  public final KeyboardFocusManager owner;
  public final ButtonFocusItem registration;

  public SubscriptionEffect(KeyboardFocusManager owner, ButtonFocusItem registration) {
    this.owner = owner;
    this.registration = registration;
  }

  /**
   * Compose runs this when the effect leaves composition or its keys change, so removal follows
   * the composable's lifetime.
   */
  @Override
  public final void dispose() {
    KeyboardFocusManager owner = this.owner;
    if (owner != null) {
      owner.removeItem(this.registration);
    }

  }
}
