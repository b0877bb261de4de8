/*
 * Each get returns kotlinx.coroutines' shared Dispatchers.IO, so all callers get one dispatcher
 * rather than a new one.
 */
package com.torsano.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.Dispatchers;

public final class IoDispatcherFactory implements Factory {

    @Override
    public Object get() {
        return Preconditions.checkNotNullFromProvides(Dispatchers.getIO());
    }

}
