package com.torsano.pager

import com.torsano.config.ConfigHolder

/** The scope container of the fragment's story scope, held under the fragment's scope handle. */
internal class ConfigHolderInitializer(private val fragment: StoryFragment) : () -> ConfigHolder {

    override fun invoke(): ConfigHolder =
        fragment.dataSourceManagerProvider.get().containerOf(fragment.storyScopeId, fragment.scopeHandle) as ConfigHolder
}
