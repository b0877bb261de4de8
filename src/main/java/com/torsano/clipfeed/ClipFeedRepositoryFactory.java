/*
 * A Dagger factory for the clip feed repository: the constructor stores one untyped provider per
 * repository dependency, and get reads each one, casts it to the constructor's parameter type and
 * passes it positionally. Because the providers are raw, a wrong binding compiles and surfaces
 * only as a ClassCastException when get runs.
 */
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
public final class ClipFeedRepositoryFactory implements Factory {
    /**
     * Cast to ClipFeedDataSource on each get; whether instances are shared depends on how this
     * provider is scoped.
     */
    public final Provider clipFeedDataSource;

    public final Provider clipsInMemoryDataSource;

    public final Provider categoryDataSource;

    public final Provider adsProvider;

    public final Provider loggingService;

    public final Provider storyRepoDelegate;

    public final Provider dispatcher;

    public final Provider coroutineContextProvider;

    /**
     * Declared as a Provider but filled from a Factory argument, which works because Dagger's
     * Factory extends Provider.
     */
    public final Provider contextProvider;

    /**
     * Parameters are positional and raw, so swapping two of them compiles; the mistake appears
     * only in get.
     */
    public ClipFeedRepositoryFactory(
            Provider clipFeedDataSource,
            Provider clipsInMemoryDataSource,
            Provider categoryDataSource,
            Provider adsProvider,
            Provider loggingService,
            Provider storyRepoDelegate,
            Provider dispatcher,
            Provider coroutineContextProvider,
            Factory contextProvider) {
        this.clipFeedDataSource = clipFeedDataSource;
        this.clipsInMemoryDataSource = clipsInMemoryDataSource;
        this.categoryDataSource = categoryDataSource;
        this.adsProvider = adsProvider;
        this.loggingService = loggingService;
        this.storyRepoDelegate = storyRepoDelegate;
        this.dispatcher = dispatcher;
        this.coroutineContextProvider = coroutineContextProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Java evaluates the nine get calls in argument order, so a failing provider stops
     * construction before later providers are read.
     */
    @Override
    public final Object get() {
        // Argument order must match ClipFeedRepository's constructor.
        return new ClipFeedRepository(
                (ClipFeedDataSource) clipFeedDataSource.get(),
                (ClipsInMemoryDataSource) clipsInMemoryDataSource.get(),
                (CategoryDataSource) categoryDataSource.get(),
                (AdsProvider) adsProvider.get(),
                (LoggingService) loggingService.get(),
                (StoryRepoDelegate) storyRepoDelegate.get(),
                (CoroutineDispatcher) dispatcher.get(),
                (CoroutineContextProvider) coroutineContextProvider.get(),
                (Context) contextProvider.get()
        );
    }
}
