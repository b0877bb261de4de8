/*
 * Dagger factory that builds an AttributesViewModel from three providers. It asks each provider
 * again on every get, so the values are not cached between calls.
 */
package com.torsano.attributes;

import com.torsano.domain.usecases.attributes.UserAttributes;
import com.torsano.preferences.PreferenceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttributesViewModelFactory implements Factory {
    public final Provider searchApiService;

    public final Provider attributes;

    public final Provider preferenceService;

    /**
     * Only stores the providers; none of them is called until get runs.
     */
    public AttributesViewModelFactory(Provider searchApiService, Provider attributes, Provider preferenceService) {
        this.searchApiService = searchApiService;
        this.attributes = attributes;
        this.preferenceService = preferenceService;
    }

    /**
     * The values go to the constructor in field order. A provider that yields an object of another
     * type fails with ClassCastException.
     */
    @Override
    public final Object get() {
        // Each get builds a new AttributesViewModel.
        return new AttributesViewModel(
                (SearchApiService) searchApiService.get(),
                (UserAttributes) attributes.get(),
                (PreferenceService) preferenceService.get()
        );
    }
}
