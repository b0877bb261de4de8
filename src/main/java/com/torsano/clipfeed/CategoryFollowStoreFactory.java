package com.torsano.clipfeed;

import com.torsano.profile.ProfileLocalStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryFollowStoreFactory implements Factory {
    public final Provider profileLocalStore;

    public CategoryFollowStoreFactory(Provider profileLocalStore) {
        this.profileLocalStore = profileLocalStore;
    }

    @Override
    public final Object get() {
        // The provider is read on every call, so each get builds a new CategoryFollowStore.
        return new CategoryFollowStore((ProfileLocalStore) this.profileLocalStore.get());
    }
}
