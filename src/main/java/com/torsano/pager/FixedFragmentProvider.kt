/*
 * Returns the fragment it was built with on every call.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment

internal class FixedFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override operator fun invoke(): Fragment = fragment
}
