/*
 * Dagger factory that builds a new AudioFocusController on each get call, using the Context its
 * untyped provider yields.
 */
package com.torsano.di2

import android.content.Context
import com.torsano.pager.AudioFocusController
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class AudioFocusControllerProvider(private val contextProvider: Provider<*>) : Factory<AudioFocusController> {

  override fun get(): AudioFocusController {
    return Preconditions.checkNotNullFromProvides(
      AudioFocusController(
        /* context = */
        contextProvider.get() as Context,
      ),
    )
  }
}
