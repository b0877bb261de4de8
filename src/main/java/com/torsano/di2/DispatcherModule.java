/*
 * Exposes one IoDispatcherFactory, created at class initialization, through a static field.
 */
package com.torsano.di2;

public abstract class DispatcherModule {

    public static final IoDispatcherFactory factory =
        new IoDispatcherFactory();

}
