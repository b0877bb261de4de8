package com.torsano.prefetch

/** What registers with the [PrefetchManager]'s prefetchers while it lives (a story page's view model). */
interface PrefetchTarget
