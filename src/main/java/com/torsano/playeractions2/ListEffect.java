/*
 * Compose disposable-effect result that, on dispose, removes a whole list of entries from a
 * KeyboardFocusManager in one call, or does nothing when the manager is null.
 */
package com.torsano.playeractions2;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.focus.KeyboardFocusManager;

import java.util.List;

public final class ListEffect implements DisposableEffectResult {
  public final KeyboardFocusManager owner;
  public final List entries;

  /**
   * Keeps a reference to the caller's list, not a copy, so changes to it before disposal change
   * what gets removed.
   */
  public ListEffect(KeyboardFocusManager owner, List entries) {
    this.owner = owner;
    this.entries = entries;
  }

  @Override
  public final void dispose() {
    KeyboardFocusManager owner = this.owner;
    if (owner != null) {
      owner.removeItems(this.entries);
    }

  }
}
