package com.torsano.adrequest;

import com.torsano.api.StoryApi;
import com.torsano.prefs.PreferenceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdRequestRepositoryFactory implements Factory {
    public final Provider storyApi;

    public final Provider preferenceService;

    public AdRequestRepositoryFactory(Provider storyApi, Provider preferenceService) {
        this.storyApi = storyApi;
        this.preferenceService = preferenceService;
    }

    @Override
    public final Object get() {
        // Both providers are read on every call, so each get builds a new AdRequestRepository.
        return new AdRequestRepository((StoryApi) this.storyApi.get(), (PreferenceService) this.preferenceService.get());
    }
}
