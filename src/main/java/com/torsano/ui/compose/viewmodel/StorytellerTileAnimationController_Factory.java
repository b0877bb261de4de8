/*
 * Creates StorytellerTileAnimationController objects that need no dependencies. The factory itself
 * is a shared singleton, while each get returns a new controller.
 */
package com.torsano.ui.compose.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorytellerTileAnimationController_Factory implements Factory<StorytellerTileAnimationController> {
  @Override
  public StorytellerTileAnimationController get() {
    return newInstance();
  }

  public static StorytellerTileAnimationController_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StorytellerTileAnimationController newInstance() {
    return new StorytellerTileAnimationController();
  }

  // The holder class delays building INSTANCE until create first touches it, and JVM class
  // initialization makes that happen exactly once across threads.
  public static final class InstanceHolder {
    public static final StorytellerTileAnimationController_Factory INSTANCE = new StorytellerTileAnimationController_Factory();
  }
}
