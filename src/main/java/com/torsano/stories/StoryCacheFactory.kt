package com.torsano.stories

import dagger.internal.Factory

/**
 * The in-memory story cache the story progress factory reads.
 */
object StoryCacheFactory : Factory<StoryCache> {
    override fun get(): StoryCache = StoryCache()
}
