/*
 * Dagger factory that creates a SettingsService implementation from the Retrofit instance its
 * provider yields. It is declared as Factory<Any>, while get narrows the return type to
 * SettingsService.
 */
package com.torsano.di2

import com.torsano.settings.SettingsService
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class SettingsApiServiceProvider(private val retrofitProvider: Provider<*>) : Factory<Any> {
  override fun get(): SettingsService =
    Preconditions.checkNotNullFromProvides(
      (retrofitProvider.get() as Retrofit).create(SettingsService::class.java),
    )
}
