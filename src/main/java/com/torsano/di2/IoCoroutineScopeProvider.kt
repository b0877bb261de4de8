/*
 * Dagger factory that makes a new CoroutineScope on each get call, running on the dispatcher its
 * provider yields.
 */
package com.torsano.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class IoCoroutineScopeProvider(private val ioDispatcherProvider: Provider<*>) : Factory<CoroutineScope> {
  override fun get(): CoroutineScope = Preconditions.checkNotNullFromProvides(
    CoroutineScope(SupervisorJob() + ioDispatcherProvider.get() as CoroutineDispatcher),
  )
}
