package com.torsano.di2;

import com.torsano.coroutines.Analytics2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultContextProvider implements Analytics2 {

    /**
     * Evaluated on the first getValue. Kotlin's default lazy mode is synchronized.
     */
    public final Lazy lazyValue = LazyKt.lazy(
            MainImmediateDispatcherProvider.INSTANCE
    );

}
