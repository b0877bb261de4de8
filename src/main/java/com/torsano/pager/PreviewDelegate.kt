package com.torsano.pager

import javax.inject.Provider

/**
 * What PreviewFactoryImpl builds with. Previews, from the clock and the HTTP client.
 */
class PreviewDelegate(
    val clockProvider: Provider<*>,
    val httpClientProvider: Provider<*>,
)
