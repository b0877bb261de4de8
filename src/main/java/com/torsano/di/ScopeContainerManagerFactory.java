package com.torsano.di;

import com.torsano.ads.ScopeContainerManager;
import com.torsano.ads.ScopeContainerManagerImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * The data source manager of the app graph: it keeps one per-scope graph for each open scope,
 * built by the subcomponent provider, and runs their work in the graph's scope.
 */
public final class ScopeContainerManagerFactory implements Factory<ScopeContainerManager> {
    private final AppModule appModule;
    private final Provider loggingServiceProvider;
    private final SubcomponentProvider subcomponentProvider;
    private final Provider coroutineScopeProvider;

    public ScopeContainerManagerFactory(AppModule appModule, Provider loggingServiceProvider,
            SubcomponentProvider subcomponentProvider, Provider coroutineScopeProvider) {
        this.appModule = appModule;
        this.loggingServiceProvider = loggingServiceProvider;
        this.subcomponentProvider = subcomponentProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public ScopeContainerManager get() {
        return new ScopeContainerManagerImpl(subcomponentProvider, (CoroutineScope) coroutineScopeProvider.get());
    }
}
