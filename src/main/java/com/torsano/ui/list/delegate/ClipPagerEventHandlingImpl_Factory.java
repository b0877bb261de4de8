/*
 * Supplies ClipPagerEventHandlingImpl objects with no dependencies. InstanceHolder's INSTANCE is
 * built when the JVM first initializes that class, on the first create call, and each get builds a
 * new object.
 */
package com.torsano.ui.list.delegate;

import dagger.internal.Factory;

public final class ClipPagerEventHandlingImpl_Factory implements Factory<ClipPagerEventHandlingImpl> {
  @Override
  public ClipPagerEventHandlingImpl get() {
    return newInstance();
  }

  public static ClipPagerEventHandlingImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ClipPagerEventHandlingImpl newInstance() {
    return new ClipPagerEventHandlingImpl();
  }

  public static final class InstanceHolder {
    private static final ClipPagerEventHandlingImpl_Factory INSTANCE = new ClipPagerEventHandlingImpl_Factory();

    private InstanceHolder() {
    }
  }
}
