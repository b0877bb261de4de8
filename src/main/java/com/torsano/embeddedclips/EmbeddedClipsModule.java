/*
 * Exposes one shared EmbeddedClipsStateFactory through a static field, and declares nothing else.
 */
package com.torsano.embeddedclips;

public abstract class EmbeddedClipsModule {
    public static final EmbeddedClipsStateFactory INSTANCE = new EmbeddedClipsStateFactory();
}
