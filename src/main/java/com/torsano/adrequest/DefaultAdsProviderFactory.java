/*
 * Dagger factory whose get returns a new DefaultAdsProvider on every call, typed as Object.
 */
package com.torsano.adrequest;

import dagger.internal.Factory;

public final class DefaultAdsProviderFactory implements Factory {
    public DefaultAdsProviderFactory() {
    }

    @Override
    public final Object get() {
        return new DefaultAdsProvider();
    }
}
