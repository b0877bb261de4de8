/*
 * Exposes one ContextProviderFactory, built at class load, through a static field.
 */
package com.torsano.di2;

public abstract class ContextModule {

    public static final ContextProviderFactory factory =
        new ContextProviderFactory();

}
