package com.torsano.adrequest;

/**
 * Declares no methods; FeedViewModelFactory casts its provider result to this type.
 */
public interface AdsService {
}
