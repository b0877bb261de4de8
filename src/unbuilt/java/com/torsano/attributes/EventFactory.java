package com.torsano.attributes;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventFactory implements Factory {
    public final Provider repository;

    public EventFactory(Provider repository) {
        this.repository = repository;
    }

    @Override
    public final Object get() {
        // Builds a new EventRepository per call from the provider's SearchApiService.
        return new EventRepository((SearchApiService) repository.get());
    }
}
