/*
 * Returns the fragment's parent, throwing IllegalStateException when it has no parent fragment.
 */
package com.torsano.viewmodel

import androidx.fragment.app.Fragment

class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment()
    }
}
