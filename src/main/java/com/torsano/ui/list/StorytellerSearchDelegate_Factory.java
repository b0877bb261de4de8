/*
 * Supplies StorytellerSearchDelegate objects with no dependencies. The factory holds no state, so
 * create hands out one shared factory, while get builds a new delegate on every call.
 */
package com.torsano.ui.list;

import dagger.internal.Factory;

public final class StorytellerSearchDelegate_Factory implements Factory<StorytellerSearchDelegate> {
  @Override
  public StorytellerSearchDelegate get() {
    return newInstance();
  }

  public static StorytellerSearchDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StorytellerSearchDelegate newInstance() {
    return new StorytellerSearchDelegate();
  }

  public static final class InstanceHolder {
    private static final StorytellerSearchDelegate_Factory INSTANCE = new StorytellerSearchDelegate_Factory();

    private InstanceHolder() {
    }
  }
}
