/*
 * Supplies ClipEventHandlingImpl objects with no dependencies. create always returns the single
 * factory held in InstanceHolder, yet every get call still constructs a fresh
 * ClipEventHandlingImpl through newInstance.
 */
package com.torsano.ui.list.delegate;

import dagger.internal.Factory;

public final class ClipEventHandlingImpl_Factory implements Factory<ClipEventHandlingImpl> {
  @Override
  public ClipEventHandlingImpl get() {
    return newInstance();
  }

  public static ClipEventHandlingImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ClipEventHandlingImpl newInstance() {
    return new ClipEventHandlingImpl();
  }

  public static final class InstanceHolder {
    private static final ClipEventHandlingImpl_Factory INSTANCE = new ClipEventHandlingImpl_Factory();

    private InstanceHolder() {
    }
  }
}
