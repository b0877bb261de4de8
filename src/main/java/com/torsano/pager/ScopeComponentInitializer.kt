package com.torsano.pager

import com.torsano.config.ScopeComponent

/** The scope container of the fragment's story scope, held under the fragment's scope handle. */
internal class ScopeComponentInitializer(private val fragment: StoryFragment) : () -> ScopeComponent {

    override fun invoke(): ScopeComponent =
        fragment.dataSourceManagerProvider.get().containerOf(fragment.storyScopeId, fragment.scopeHandle) as ScopeComponent
}
