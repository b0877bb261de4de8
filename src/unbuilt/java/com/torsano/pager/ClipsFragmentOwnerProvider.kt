/*
 * Returns whatever the pager view model's delegate reports as current, on each call.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

class ClipsFragmentOwnerProvider(
  private val owner: ClipPagerViewModel
) : kotlin.jvm.functions.Function0<Any?> {
  override fun invoke(): Any? = owner.delegate.current()
}
