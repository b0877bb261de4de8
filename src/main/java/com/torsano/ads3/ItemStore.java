package com.torsano.ads3;

/**
 * Where the graph keeps the host's modules (Storyteller.modules); adrequest.ItemHolder is the one
 * the app graph holds, and the ads repositories read the modules from it.
 */
public interface ItemStore {
}
