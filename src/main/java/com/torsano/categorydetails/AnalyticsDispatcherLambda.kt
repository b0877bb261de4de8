/*
 * Resolves the tracker from the global component on each invoke and never reads the held fragment;
 * a component that is not a StorytellerComponent fails the cast.
 */
package com.torsano.categorydetails

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** The graph's analytics tracker. */
internal class AnalyticsDispatcherLambda(private val fragment: CategoryDetailsFragment) : () -> Any {
    override fun invoke(): Any = (ComponentHolder.component() as StorytellerComponent).analyticsTrackerProvider.get()
}
