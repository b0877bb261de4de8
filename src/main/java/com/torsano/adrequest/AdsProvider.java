/*
 * Declares no members; DefaultAdsProvider implements it, and StorytellerAdsRepositoryFactory casts
 * its injected provider value to this type.
 */
package com.torsano.adrequest;

public interface AdsProvider {
}
