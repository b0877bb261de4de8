/*
 * Function that returns, on every call, the same fragment it was constructed with.
 */
package com.torsano.viewmodel

import androidx.fragment.app.Fragment

class FragmentAccessLambda(
    private val fragment: Fragment
) :
    Function0<Fragment> {

    override operator fun invoke(): Fragment = fragment
}
