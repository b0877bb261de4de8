/*
 * Keeps a per-instance lazy value, built once on first access by
 * MainImmediateDispatcherProvider.INSTANCE.
 */
package com.torsano.di2;

import com.torsano.coroutines.CoroutineContextProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultContextProvider implements CoroutineContextProvider {

    public final Lazy lazyValue = LazyKt.lazy(
            MainImmediateDispatcherProvider.INSTANCE
    );

}
