package com.torsano.di;

import com.torsano.ads.DataSourceManager;
import com.torsano.ads.DataSourceManagerImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * The data source manager of the app graph: it keeps one per-scope graph for each open scope,
 * built by the subcomponent provider, and runs their work in the graph's scope.
 */
public final class DataSourceManagerFactory implements Factory<DataSourceManager> {
    private final AppModule appModule;
    private final Provider loggingServiceProvider;
    private final SubcomponentProvider subcomponentProvider;
    private final Provider coroutineScopeProvider;

    public DataSourceManagerFactory(AppModule appModule, Provider loggingServiceProvider,
            SubcomponentProvider subcomponentProvider, Provider coroutineScopeProvider) {
        this.appModule = appModule;
        this.loggingServiceProvider = loggingServiceProvider;
        this.subcomponentProvider = subcomponentProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public DataSourceManager get() {
        return new DataSourceManagerImpl(subcomponentProvider, (CoroutineScope) coroutineScopeProvider.get());
    }
}
