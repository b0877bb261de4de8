/*
 * Keeps one LifecycleOwnerFactory, created at class initialization, in a static field.
 */
package com.torsano.di2;

public abstract class LifecycleModule {

   public static final LifecycleOwnerFactory factory =
       new LifecycleOwnerFactory();

}
