/*
 * Wraps an existing fragment as a producer that always returns that instance.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment

internal class FragmentProducer(val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
