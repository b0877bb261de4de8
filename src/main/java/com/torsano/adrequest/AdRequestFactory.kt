package com.torsano.adrequest

import dagger.internal.Factory

/** The graph's adRequestProvider; nothing in the tree reads it, so it builds nothing. */
object AdRequestFactory : Factory<Unit> {
    override fun get() = Unit
}
