package com.torsano.adrequest;

import com.torsano.ads3.AdContextSource;
import com.torsano.ads3.ItemStore;
import com.torsano.logging.LoggingService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each get resolves all six providers and builds a new StorytellerAdsRepository; nothing is cached
 * here.
 */
public final class FeedViewModelFactory implements Factory {
    public final Provider adsProvider;

    public final Provider configSource;

    public final Provider adsService;

    public final Provider scope;

    public final Provider cacheSource;

    public final Provider storeSource;

    public FeedViewModelFactory(
            Provider adsProvider,
            Provider configSource,
            Provider adsService,
            Provider scope,
            Provider cacheSource,
            Provider storeSource
    ) {
        this.adsProvider = adsProvider;
        this.configSource = configSource;
        this.adsService = adsService;
        this.scope = scope;
        this.cacheSource = cacheSource;
        this.storeSource = storeSource;
    }

    @Override
    public final Object get() {
        AdsProvider provider = (AdsProvider) adsProvider.get();
        // The provider held in configSource must yield a LoggingService, and cacheSource an
        // AdContextSource, or the cast fails.
        LoggingService logging = (LoggingService) configSource.get();
        AdsService service = (AdsService) adsService.get();
        CoroutineScope coroutineScope = (CoroutineScope) scope.get();
        AdContextSource contextSource = (AdContextSource) cacheSource.get();
        ItemStore itemStore = (ItemStore) storeSource.get();
        // Arguments follow the repository constructor's order, not the field order: service first,
        // coroutine scope last.
        return new StorytellerAdsRepository(service, provider, logging, contextSource, itemStore, coroutineScope);
    }
}
