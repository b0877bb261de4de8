/*
 * Builds a PreferencesHolder from the context and Json its two providers return, casting each, so
 * a wrong type throws ClassCastException.
 */
package com.torsano.prefs

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.serialization.json.Json

class PreferenceServiceFactory(
    private val contextProvider: Provider<*>,
    private val jsonProvider: Provider<*>,
) : Factory<Any> {
    override fun get(): PreferenceService =
        PreferencesHolder(contextProvider.get() as Context, jsonProvider.get() as Json)
}
