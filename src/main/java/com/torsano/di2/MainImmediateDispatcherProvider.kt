/*
 * Returns the main dispatcher's immediate variant, typed as Any, on each call.
 */
package com.torsano.di2

import kotlinx.coroutines.Dispatchers

object MainImmediateDispatcherProvider : Function0<Any> {
  override fun invoke(): Any = Dispatchers.Main.immediate
}
