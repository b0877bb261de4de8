package com.torsano.viewmodel

import com.torsano.ads.StorytellerDataSource
import com.torsano.di.StorytellerComponentImpl

/** The data source the banner ad page's story and page come from: its scope's (the view model's scope). */
internal class PageSourceLambda(private val fragment: StoryBannerAdFragment) : () -> StorytellerDataSource {
    override fun invoke(): StorytellerDataSource = (fragment.adViewModel.scope as StorytellerComponentImpl).cache
}
