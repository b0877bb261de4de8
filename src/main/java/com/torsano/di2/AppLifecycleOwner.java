/*
 * Acts as a LifecycleOwner singleton. getLifecycle forwards each call to an owner that LazyKt.lazy
 * builds once, with synchronization, from ProcessLifecycleOwnerProvider.INSTANCE.
 */
package com.torsano.di2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppLifecycleOwner implements androidx.lifecycle.LifecycleOwner {

    public static final AppLifecycleOwner instance = new AppLifecycleOwner();

    public static final Lazy lazyOwner = LazyKt.lazy(
            ProcessLifecycleOwnerProvider.INSTANCE
    );

    @Override
    public Lifecycle getLifecycle() {
        // The first call runs the initializer. A value that is not a LifecycleOwner fails here
        // with ClassCastException.
        return ((LifecycleOwner) lazyOwner.getValue()).getLifecycle();
    }

}
