/*
 * Exposes one shared DefaultAdsProviderFactory through a static field, and declares nothing else.
 */
package com.torsano.adrequest;

public abstract class AdsProviderModule {
    public static final DefaultAdsProviderFactory INSTANCE = new DefaultAdsProviderFactory();
}
