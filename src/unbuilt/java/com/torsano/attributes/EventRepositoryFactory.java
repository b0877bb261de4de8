/*
 * Dagger factory whose get() builds a new EventRepository on each call, from whatever the
 * searchApiService provider supplies, cast to SearchApiService.
 */
package com.torsano.attributes;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRepositoryFactory implements Factory {
    public final Provider searchApiService;

    public EventRepositoryFactory(Provider searchApiService) {
        this.searchApiService = searchApiService;
    }

    @Override
    public final Object get() {
        return new EventRepository((SearchApiService) searchApiService.get());
    }
}
