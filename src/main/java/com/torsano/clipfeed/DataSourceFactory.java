package com.torsano.clipfeed;

import com.torsano.profile.ProfileLocalStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceFactory implements Factory {
    public final Provider source;

    public DataSourceFactory(Provider source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        // The provider is read on every call, so each get builds a new CategoryFollowStore.
        return new CategoryFollowStore((ProfileLocalStore) this.source.get());
    }
}
