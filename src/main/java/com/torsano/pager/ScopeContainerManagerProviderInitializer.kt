package com.torsano.pager

import com.torsano.ads.ScopeContainerManager
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import javax.inject.Provider

/** StoryFragment's data source manager provider, read from the app-wide graph on first use. */
internal class ScopeContainerManagerProviderInitializer : () -> Provider<ScopeContainerManager> {

    override fun invoke(): Provider<ScopeContainerManager> =
        (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider

    companion object {
        @JvmField
        val INSTANCE = ScopeContainerManagerProviderInitializer()
    }
}
