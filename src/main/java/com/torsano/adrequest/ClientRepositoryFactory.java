package com.torsano.adrequest;

import com.torsano.api.StoryApi;
import com.torsano.prefs.PreferenceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientRepositoryFactory implements Factory {
    public final Provider networkConfig;

    public final Provider settings;

    public ClientRepositoryFactory(Provider networkConfig, Provider settings) {
        this.networkConfig = networkConfig;
        this.settings = settings;
    }

    @Override
    public final Object get() {
        // Both providers are read on every call, so each get builds a new AdRequestRepository;
        // networkConfig must yield a StoryApi.
        return new AdRequestRepository((StoryApi) this.networkConfig.get(), (PreferenceService) this.settings.get());
    }
}
