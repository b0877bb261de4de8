/*
 * Dagger factory that creates a HomeApi implementation on each get call. Its Retrofit provider is
 * typed, so no cast is needed.
 */
package com.torsano.di2

import com.torsano.api.HomeApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class HomeApiProvider(private val retrofitProvider: Provider<Retrofit>) : Factory<HomeApi> {
  override fun get(): HomeApi =
    Preconditions.checkNotNullFromProvides(
      retrofitProvider.get().create(HomeApi::class.java),
    )
}
