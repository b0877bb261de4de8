/*
 * Exposes one JsonProvider, created at class initialization, as the static field factory.
 */
package com.torsano.di2;

public abstract class JsonModule {

    public static final JsonProvider factory =
        new JsonProvider();
}
