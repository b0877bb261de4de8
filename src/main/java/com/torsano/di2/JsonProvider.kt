/*
 * Dagger factory that builds a new Json instance on each get call, configured by JsonConfigurator
 * inside the builder block.
 */
package com.torsano.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import kotlinx.serialization.json.Json

class JsonProvider : Factory<Json> {
  override fun get(): Json {
    return Preconditions.checkNotNullFromProvides(
      Json {
        JsonConfigurator.invoke(this)
      },
    )
  }
}
