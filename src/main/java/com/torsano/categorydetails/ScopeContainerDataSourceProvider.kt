/*
 * Supplies the data source on demand: it resolves the fragment's scope lazy, casts it through
 * ScopeComponent to StorytellerComponentImpl and returns its cache, so any other type throws
 * ClassCastException.
 */
package com.torsano.categorydetails

import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

internal class ScopeContainerDataSourceProvider(private val fragment: CategoryDetailsFragment) :
    Function0<StorytellerDataSource> {
    override fun invoke(): StorytellerDataSource {
        return (fragment.scopeLazy.value as ScopeComponent as StorytellerComponentImpl).cache
    }
}
