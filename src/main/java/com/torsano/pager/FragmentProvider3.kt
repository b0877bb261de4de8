/*
 * Hands back the same fragment it was built with on every call.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment

class FragmentProvider3(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
