package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.settings.ThemeHolder

internal class ViewModelLookupLambda(private val owner: ClipDetailFragment) {
    fun invoke(): ThemeHolder {
        // Both casts throw if the lazy value or provided object has another type.
        return (owner.clipOverlayLazy.value as StorytellerComponentImpl).imageLoaderProvider.get() as ThemeHolder
    }
}
