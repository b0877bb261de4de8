package com.torsano.ads

import com.torsano.domain.settings.entities.AdConfiguration
import dagger.internal.Factory

/** The ad configuration the graph starts with, before the settings give one. */
object AdConfigFactory : Factory<AdConfiguration> {
    override fun get(): AdConfiguration = AdConfiguration()
}
