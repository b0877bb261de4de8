package com.torsano.di2

import com.torsano.coroutines.Analytics2
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

class MainCoroutineScopeProvider(private val mainImmediateDispatcherProvider: Provider<*>) : Factory<CoroutineScope> {
  /**
   * The provider must yield an Analytics2, or the cast throws ClassCastException.
   */
  override fun get(): CoroutineScope =
    Preconditions.checkNotNullFromProvides(ScopeHolder(mainImmediateDispatcherProvider.get() as Analytics2))
}
