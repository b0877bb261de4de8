package com.torsano.di2

import com.torsano.coroutines.CoroutineContextProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

class MainCoroutineScopeProvider(private val mainImmediateDispatcherProvider: Provider<*>) : Factory<CoroutineScope> {
  /**
   * The provider must yield a CoroutineContextProvider, or the cast throws ClassCastException.
   */
  override fun get(): CoroutineScope =
    Preconditions.checkNotNullFromProvides(ScopeHolder(mainImmediateDispatcherProvider.get() as CoroutineContextProvider))
}
