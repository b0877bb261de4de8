package com.torsano.ads3;

/**
 * Where the graph keeps the host's modules (Storyteller.modules); adrequest.ModulesHolder is the one
 * the app graph holds, and the ads repositories read the modules from it.
 */
public interface ModulesStore {
}
