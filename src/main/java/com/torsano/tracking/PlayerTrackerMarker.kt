package com.torsano.tracking

/** Where a story page's player events go: the scope's player tracker (PlayerTrackerImpl, the graph's getPlayer()). */
interface PlayerTrackerMarker
