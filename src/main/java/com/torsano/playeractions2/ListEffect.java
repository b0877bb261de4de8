package com.torsano.playeractions2;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.focus.FocusManager2;

import java.util.List;

public final class ListEffect implements DisposableEffectResult {
  public final FocusManager2 owner;
  public final List entries;

  public ListEffect(FocusManager2 owner, List entries) {
    this.owner = owner;
    this.entries = entries;
  }

  @Override
  public final void dispose() {
    FocusManager2 owner = this.owner;
    // Removes the whole entries list in one call; a null owner skips removal entirely.
    if (owner != null) {
      owner.removeItems(this.entries);
    }

  }
}
