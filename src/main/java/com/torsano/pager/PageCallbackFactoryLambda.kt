/*
 * Creates a fresh StoryPagerPageCallback bound to the given activity on every invocation.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerActivity

internal class PageCallbackFactoryLambda(private val activity: StoryPagerActivity) :
    Function0<StoryPagerPageCallback> {
    override operator fun invoke(): StoryPagerPageCallback {
        return StoryPagerPageCallback(activity)
    }
}
