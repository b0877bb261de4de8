package com.torsano.ads

import dagger.internal.Factory

/** ClipsStateProviderFactory's second input; the story ad request it builds reads none. */
object ClipsStateSourceFactory : Factory<Unit> {
    override fun get() = Unit
}
