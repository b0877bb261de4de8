package com.torsano.di;

/**
 * Both static fields start null; nothing in this class assigns them.
 */
public abstract class ComponentHolder {
    public static com.torsano.config.ConfigHolder componentContract;

    public static AppComponent appComponent;
}
