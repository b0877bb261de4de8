package com.torsano.share

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The scope's shareProvider; only pager.ShareHandlerProvider reads it, and nothing builds that, so
 * this builds nothing.
 */
class ShareFactory(vararg inputs: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}
