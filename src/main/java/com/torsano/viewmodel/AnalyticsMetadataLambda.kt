package com.torsano.viewmodel

import com.torsano.standardad.StandardAdMetaData

/** The ad metadata the banner ad page's events are tracked with (its page's). */
internal class AnalyticsMetadataLambda(private val fragment: StoryBannerAdFragment) : () -> StandardAdMetaData? {
    override fun invoke(): StandardAdMetaData? = fragment.adViewModel.page.standardAdMetaData
}
