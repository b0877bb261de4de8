/*
 * Hands back the fragment it was built with on every invoke.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment

internal class FragmentProviderLambda(private val fragment: Fragment) {
    operator fun invoke(): Fragment {
        return fragment
    }
}
