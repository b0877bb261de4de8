package com.torsano.preload

/**
 * Preloads the next items' media; its trackers come from the loading tracker factory.
 */
class PreloaderFactoryImpl(val delegate: PreloaderDelegate)
