package com.torsano.ads

import com.torsano.ads2.AdRequesterRepository
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's record of which stories and pages request ads (the ad use cases share it). */
class RepositoryFactory(vararg providers: Provider<*>) : Factory<AdRequesterRepository> {
    override fun get() = AdRequesterRepository()
}
