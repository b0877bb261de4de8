/*
 * Returns the fragment it was built with, on every call.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment

class FragmentProvider6(
  private val fragment: Fragment
) : kotlin.jvm.functions.Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
