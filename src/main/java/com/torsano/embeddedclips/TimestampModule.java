/*
 * Exposes one shared TimestampHolderFactory through a static field, and declares nothing else.
 */
package com.torsano.embeddedclips;

public abstract class TimestampModule {
    public static final TimestampHolderFactory INSTANCE = new TimestampHolderFactory();
}
