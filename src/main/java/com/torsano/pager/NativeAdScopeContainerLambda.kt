package com.torsano.pager

import com.torsano.config.ScopeComponent

/** The scope container of the ad clip's scope, which the clip pager above it already opened. */
internal class NativeAdScopeContainerLambda(private val fragment: NativeAdClipFragment) : () -> ScopeComponent {

    override fun invoke(): ScopeComponent =
        fragment.clipsControllerManager.existingContainerOf(ScopeIdArgumentReader(fragment)()) as ScopeComponent
}
