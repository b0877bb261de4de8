package com.torsano.di2

import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Returns the app-wide owner, whose lifecycle covers all activities.
 */
object ProcessLifecycleOwnerProvider : Function0<Any> {
  override fun invoke(): Any = ProcessLifecycleOwner.get()
}
