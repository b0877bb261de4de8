/*
 * Keeps one process-wide instance in the companion and registers its held LifecycleObserver with
 * the ProcessLifecycleOwner lifecycle, posting each add or remove to the main looper.
 * createAndAttach builds the instance and attaches it only when none exists yet, while get builds
 * one lazily without attaching.
 */
package com.vallavel.alliance.data

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Class to listen for lifecycle events of the process.
 */
class DataLifecycleObserver {
    companion object {
        private var mDataLifecycleObserver: DataLifecycleObserver? = null
        fun createAndAttach() {
            if (mDataLifecycleObserver == null) {
                mDataLifecycleObserver = DataLifecycleObserver().apply {
                    attachSingletonLifecycleObserver()
                }
            }
        }

        /**
         * An instance created here is never attached, and a later createAndAttach then finds it
         * non-null and skips attaching.
         */
        fun get(): DataLifecycleObserver {
            if (mDataLifecycleObserver == null) {
                mDataLifecycleObserver = DataLifecycleObserver()
            }
            return mDataLifecycleObserver!!
        }
    }

    private var isAttached: Boolean = false
    private var mLifecycleObserver: LifecycleObserver = object : LifecycleObserver {}

    fun attachSingletonLifecycleObserver() {
        if (isAttached)
            return
        isAttached = true
        // Lifecycle observers have to be added on the main thread
        Handler(Looper.getMainLooper()).post {
            // Posting defers the add to a later main-loop pass, so registration happens after this
            // method has already returned.
            ProcessLifecycleOwner.get().lifecycle.addObserver(mLifecycleObserver)
        }
    }

    fun removeSingletonLifecycleObserver() {
        if (!isAttached)
            return
        isAttached = false
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(mLifecycleObserver)
        }
    }
}
