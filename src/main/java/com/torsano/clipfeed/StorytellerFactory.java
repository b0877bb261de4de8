package com.torsano.clipfeed;

import android.content.Context;

import com.torsano.activity.StoryRepoDelegate;
import com.torsano.adrequest.AdsProvider;
import com.torsano.coroutines.CoroutineContextProvider;
import com.torsano.datasource.CategoryDataSource;
import com.torsano.datasource.ClipFeedDataSource;
import com.torsano.datasource.ClipsInMemoryDataSource;
import com.torsano.logging.LoggingService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a new ClipFeedRepository from nine providers on every get; nothing is cached here.
 */
public final class StorytellerFactory implements Factory {
    public final Provider config;

    public final Provider cache;

    public final Provider store;

    public final Provider adsProvider;

    public final Provider settings;

    public final Provider prefs;

    public final Provider dispatcher;

    public final Provider analytics;

    public final Provider contextProvider;

    public StorytellerFactory(
            Provider config,
            Provider cache,
            Provider store,
            Provider adsProvider,
            Provider settings,
            Provider prefs,
            Provider dispatcher,
            Provider analytics,
            Factory contextProvider) {
        this.config = config;
        this.cache = cache;
        this.store = store;
        this.adsProvider = adsProvider;
        this.settings = settings;
        this.prefs = prefs;
        this.dispatcher = dispatcher;
        this.analytics = analytics;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match ClipFeedRepository's constructor; settings supplies the
        // LoggingService, prefs the StoryRepoDelegate, and each cast fails on any other type.
        return new ClipFeedRepository(
                (ClipFeedDataSource) config.get(),
                (ClipsInMemoryDataSource) cache.get(),
                (CategoryDataSource) store.get(),
                (AdsProvider) adsProvider.get(),
                (LoggingService) settings.get(),
                (StoryRepoDelegate) prefs.get(),
                (CoroutineDispatcher) dispatcher.get(),
                (CoroutineContextProvider) analytics.get(),
                (Context) contextProvider.get()
        );
    }
}
