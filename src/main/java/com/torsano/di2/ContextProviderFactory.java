/*
 * Each get returns a new DefaultContextProvider, checked non-null before it is returned.
 */
package com.torsano.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProviderFactory implements Factory {

    @Override
    public Object get() {
        return Preconditions.checkNotNullFromProvides(new DefaultContextProvider());
    }

}
