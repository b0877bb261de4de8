/*
 * Returns a coroutine context that joins a new SupervisorJob with the main dispatcher held lazily
 * by the given provider.
 */
package com.torsano.di2

import com.torsano.coroutines.CoroutineContextProvider
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob

class SupervisorScopeProvider(private val mainImmediateDispatcher: CoroutineContextProvider) : Function0<Any> {
  /**
   * A provider that is not a DefaultContextProvider throws ClassCastException here.
   */
  override fun invoke(): Any =
    SupervisorJob().plus(
      (mainImmediateDispatcher as DefaultContextProvider).lazyValue.value as MainCoroutineDispatcher,
    )
}
