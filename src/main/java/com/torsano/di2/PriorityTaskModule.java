/*
 * Keeps one PriorityTaskManagerFactory, built at class initialization, in a static field.
 */
package com.torsano.di2;

public abstract class PriorityTaskModule {

    public static final PriorityTaskManagerFactory factory =
        new PriorityTaskManagerFactory();

}
