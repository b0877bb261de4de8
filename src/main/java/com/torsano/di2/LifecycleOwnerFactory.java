/*
 * Each get returns the same AppLifecycleOwner singleton, so every injection point sees one shared
 * lifecycle owner.
 */
package com.torsano.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleOwnerFactory implements Factory {

    @Override
    public Object get() {
        return Preconditions.checkNotNullFromProvides(
            com.torsano.di2.AppLifecycleOwner.instance
        );
    }

}
