package com.torsano.analytics

import com.torsano.callback.ClipsRepositoryMarker

/** A scope's analytics navigator over its clip feed (the graph's getNavigator()). */
class AnalyticsNavigator internal constructor(val clipsRepository: ClipsRepositoryMarker)
