package com.torsano.pager

/**
 * Clip lists, from the loading manager, the loading tracker, the player pool and the search delegate. The graph injects it; ClipsListFactoryImpl is the one implementation.
 */
interface PageController
