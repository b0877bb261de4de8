package com.torsano.prefetch

/** Keeps the [PrefetchTarget]s that take part in prefetching (LoadingManager.register adds one, its onCleared removes it). */
class PrefetchManager {
    val prefetchers = Prefetchers()

    class Prefetchers {
        private val targets = LinkedHashSet<PrefetchTarget>()

        @Synchronized
        fun register(target: PrefetchTarget) {
            targets.add(target)
        }

        @Synchronized
        fun unregister(target: PrefetchTarget) {
            targets.remove(target)
        }
    }
}
