package com.torsano.di2;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleOwnerFactory implements Factory {

    /**
     * Always returns the AppLifecycleOwner singleton, so every injection site shares one
     * lifecycle.
     */
    @Override
    public Object get() {
        Object obj = Preconditions.checkNotNullFromProvides(
            com.torsano.di2.AppLifecycleOwner.instance
        );
        androidx.lifecycle.LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
        return lifecycleOwner;
    }

}
