/*
 * Dagger factory whose get returns a fresh ModulesHolder, with its list still null, on every call.
 */
package com.torsano.adrequest;

import dagger.internal.Factory;

public final class ModulesHolderFactory implements Factory {
    public ModulesHolderFactory() {
    }

    @Override
    public final Object get() {
        return new ModulesHolder();
    }

}
