package com.torsano.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.torsano.coroutines.CoroutineContextProvider;

public final class ContextProviderFactory implements Factory {

    /**
     * Returns a fresh DefaultContextProvider on each call, so each one has its own lazy value.
     */
    @Override
    public Object get() {
        Object obj = new DefaultContextProvider();
        CoroutineContextProvider analytics2 = (CoroutineContextProvider) Preconditions.checkNotNullFromProvides(
                obj
        );
        return analytics2;
    }

}
