/*
 * Each call asks the lazily provided injector for the container that matches the fragment's
 * delegates and container parameters, and returns it untyped.
 */
package com.torsano.categorydetails

import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** Resolves the container for the fragment's scope. */
internal class ScopeContainerLambda(private val fragment: CategoryDetailsFragment) :
    () -> Any {
    override fun invoke(): Any {
        val storytellerInjector = fragment.dataSourceManagerProviderLazy.value.get()
        return storytellerInjector.containerOf(fragment.delegatesLazy.value, fragment.containerParams)
    }
}
