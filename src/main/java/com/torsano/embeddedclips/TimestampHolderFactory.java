/*
 * Dagger factory that returns a new TimestampHolder, with timestamp zero, on every get.
 */
package com.torsano.embeddedclips;

import dagger.internal.Factory;

public final class TimestampHolderFactory implements Factory {
    public TimestampHolderFactory() {
    }

    @Override
    public final Object get() {
        return new TimestampHolder();
    }
}
