package com.torsano.core

/**
 * The SDK core service of a graph; the factories that build players, displays and trackers receive it.
 */
class CoreService
