package com.torsano.attributes;

import com.torsano.domain.usecases.attributes.UserAttributes;
import com.torsano.preferences.PreferenceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttributesViewModelFactory implements Factory {
    public final Provider repository;

    public final Provider attributes;

    public final Provider settings;

    public AttributesViewModelFactory(Provider repository, Provider attributes, Provider settings) {
        this.repository = repository;
        this.attributes = attributes;
        this.settings = settings;
    }

    @Override
    public final Object get() {
        // Each get builds a new AttributesViewModel; repository must yield a SearchApiService and
        // settings a PreferenceService.
        return new AttributesViewModel(
                (SearchApiService) repository.get(),
                (UserAttributes) attributes.get(),
                (PreferenceService) settings.get()
        );
    }
}
