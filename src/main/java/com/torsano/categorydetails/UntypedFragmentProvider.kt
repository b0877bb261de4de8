package com.torsano.categorydetails

import androidx.fragment.app.Fragment

/** Hosting fragment as a generic view-model store provider. */
internal class UntypedFragmentProvider(private val fragment: Fragment) : () -> Any {
    /**
     * Returns the fragment itself, and callers cast it to the type they need.
     */
    override fun invoke(): Any = fragment
}
