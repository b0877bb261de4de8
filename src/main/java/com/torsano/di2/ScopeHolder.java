/*
 * Serves as a CoroutineScope whose context is built from the injected CoroutineContextProvider
 * only when first requested, and then reused.
 */
package com.torsano.di2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.CoroutineContext;

import com.torsano.coroutines.CoroutineContextProvider;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeHolder implements CoroutineScope {

    public final Lazy lazyContext ;

    public ScopeHolder(
            CoroutineContextProvider
            contextProvider
    ) {
        // SYNCHRONIZED mode makes concurrent first calls to getCoroutineContext run
        // SupervisorScopeProvider once, and every caller sees that same context.
        lazyContext = LazyKt.lazy(
                LazyThreadSafetyMode.SYNCHRONIZED,
                new SupervisorScopeProvider(contextProvider)
        );
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return (CoroutineContext) lazyContext.getValue();
    }

}
