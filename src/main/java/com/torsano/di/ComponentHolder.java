package com.torsano.di;

/**
 * Both static fields start null; the SDK's start assigns appComponent once the graph is built.
 */
public abstract class ComponentHolder {
    public static com.torsano.config.ScopeComponent componentContract;

    public static AppComponent appComponent;

    /** The SDK's graph; callers cast it to StorytellerComponent. */
    public static Object get() {
        return appComponent;
    }

    public static Object getComponent() {
        return appComponent;
    }

    public static Object component() {
        return appComponent;
    }
}
