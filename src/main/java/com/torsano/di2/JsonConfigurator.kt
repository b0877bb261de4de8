/*
 * Sets a kotlinx.serialization JsonBuilder in place for tolerant, lenient decoding and
 * pretty-printed output.
 */
package com.torsano.di2

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurator : Function1<JsonBuilder, Unit> {
  override fun invoke(json: JsonBuilder) {
    json.coerceInputValues = true
    json.ignoreUnknownKeys = true
    json.explicitNulls = false
    json.prettyPrint = true
    json.isLenient = true
  }
}
