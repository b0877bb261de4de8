package com.torsano.pager

import com.torsano.ads.StoriesDataModel
import com.torsano.di.StorytellerComponentImpl

/** The stories data model of the fragment's scope (its data source's). */
internal class StoriesDataModelInitializer(private val fragment: StoryFragment) : () -> StoriesDataModel {

    override fun invoke(): StoriesDataModel = (fragment.playerComponent as StorytellerComponentImpl).cache.storiesDataModel
}
