/*
 * Supplies a fragment as an untyped value and returns the same instance on every call.
 */
package com.torsano.categorydetails

import androidx.fragment.app.Fragment

/** Supplies the hosting fragment. */
internal class FragmentSupplier(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = fragment
}
