/*
 * Dagger factory whose get builds a new EmbeddedClipsState, with fresh flows, on every call.
 */
package com.torsano.embeddedclips;

import dagger.internal.Factory;

public final class EmbeddedClipsStateFactory implements Factory {
    public EmbeddedClipsStateFactory() {
    }

    @Override
    public final Object get() {
        return new EmbeddedClipsState();
    }
}
