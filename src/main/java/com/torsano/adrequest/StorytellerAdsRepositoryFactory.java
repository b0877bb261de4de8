/*
 * Dagger factory that assembles a StorytellerAdsRepository from six injected providers. Each get
 * asks every provider for a value, casts it to its expected type, and passes the results to the
 * repository constructor. The constructor order differs from the order the providers are stored
 * in.
 */
package com.torsano.adrequest;

import com.torsano.ads3.AdContextSource;
import com.torsano.ads3.ModulesStore;
import com.torsano.logging.LoggingService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StorytellerAdsRepositoryFactory implements Factory {
    public final Provider adsProvider;

    public final Provider loggingService;

    public final Provider adsService;

    public final Provider scope;

    public final Provider adContextSource;

    public final Provider storeSource;

    /**
     * Only stores the providers and calls none of them, so nothing is resolved until get runs.
     */
    public StorytellerAdsRepositoryFactory(
            Provider adsProvider,
            Provider loggingService,
            Provider adsService,
            Provider scope,
            Provider adContextSource,
            Provider storeSource
    ) {
        this.adsProvider = adsProvider;
        this.loggingService = loggingService;
        this.adsService = adsService;
        this.scope = scope;
        this.adContextSource = adContextSource;
        this.storeSource = storeSource;
    }

    @Override
    public final Object get() {
        // A provider that yields an object of another type fails here with ClassCastException,
        // before any repository is built.
        AdsProvider provider = (AdsProvider) adsProvider.get();
        LoggingService logging = (LoggingService) loggingService.get();
        AdsService service = (AdsService) adsService.get();
        CoroutineScope coroutineScope = (CoroutineScope) scope.get();
        AdContextSource contextSource = (AdContextSource) adContextSource.get();
        ModulesStore modulesStore = (ModulesStore) storeSource.get();
        // The arguments go in as service, provider, logging, context source, store, scope, not in
        // field order, so match them to the repository constructor when adding a parameter.
        return new StorytellerAdsRepository(service, provider, logging, contextSource, modulesStore, coroutineScope);
    }
}
