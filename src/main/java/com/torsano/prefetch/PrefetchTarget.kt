package com.torsano.prefetch

/** Something whose media is prefetched while it is registered with the [PrefetchManager] (a story page's view model). */
interface PrefetchTarget
