package com.torsano.tracking

/** A scope's clip ad tracker, as ClipViewTracker takes it (ClipAdAnalyticsReporter). */
interface AdAnalytics
