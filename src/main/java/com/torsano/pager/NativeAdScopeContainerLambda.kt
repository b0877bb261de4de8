package com.torsano.pager

import com.torsano.config.ConfigHolder

/** The scope container of the ad clip's scope, which the clip pager above it already opened. */
internal class NativeAdScopeContainerLambda(private val fragment: NativeAdClipFragment) : () -> ConfigHolder {

    override fun invoke(): ConfigHolder =
        fragment.clipsControllerManager.existingContainerOf(ScopeIdArgumentReader(fragment)()) as ConfigHolder
}
