/*
 * An AdsProvider with no members of its own, which DefaultAdsProviderFactory creates anew on each
 * get.
 */
package com.torsano.adrequest;

public final class DefaultAdsProvider implements AdsProvider {
}
