/*
 * Dagger factory that builds a new InitializationState on each get call. It uses the
 * LifecycleOwner and the LoggingService taken from its two untyped providers.
 */
package com.torsano.di2

import androidx.lifecycle.LifecycleOwner
import com.torsano.lifecycle.InitializationState
import com.torsano.logging.LoggingService
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class InitializationStateProvider(
  private val lifecycleOwnerProvider: Provider<*>,
  private val loggingServiceProvider: Provider<*>,
) : Factory<InitializationState> {

  override fun get(): InitializationState {
    // A provider value of the wrong type throws ClassCastException before anything is built.
    val lifecycleOwner = lifecycleOwnerProvider.get() as LifecycleOwner
    val loggingService = loggingServiceProvider.get() as LoggingService
    return Preconditions.checkNotNullFromProvides(
      InitializationState(lifecycleOwner, loggingService),
    )
  }
}
