package com.torsano.analytics

/**
 * The analytics tracker of a graph.
 */
class AnalyticsTracker
