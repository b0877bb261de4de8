/*
 * Returns the fragment's configHolder loader; the cast throws unless the holder is a
 * StorytellerComponentImpl.
 */
package com.torsano.viewmodel

import com.torsano.di.StorytellerComponentImpl

class NativeAdThemeProviderLookup(private val fragment: StoryNativeAdFragment) : () -> Any {
    override fun invoke(): Any {
        val holder = fragment.configHolder.value
        return (holder as StorytellerComponentImpl).loader
    }
}
