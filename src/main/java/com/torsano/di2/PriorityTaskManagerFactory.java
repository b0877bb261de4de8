/*
 * Each get builds a new media3 PriorityTaskManager, so callers coordinate priorities only when
 * they share one injected instance.
 */
package com.torsano.di2;

import androidx.media3.common.PriorityTaskManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PriorityTaskManagerFactory implements Factory {

    @Override
    public Object get() {
        return Preconditions.checkNotNullFromProvides(
            new PriorityTaskManager()
        );
    }

}
