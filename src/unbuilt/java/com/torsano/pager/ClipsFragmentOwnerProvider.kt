package com.torsano.pager

class ClipsFragmentOwnerProvider(
  private val owner: ClipsFragmentOwner
) : kotlin.jvm.functions.Function0<Any?> {
  /**
   * The delegate's current value is read on each call and never cached.
   */
  override fun invoke(): Any? = owner.delegate.current()
}
