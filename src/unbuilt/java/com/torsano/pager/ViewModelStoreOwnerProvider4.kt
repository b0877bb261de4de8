/*
 * Calls the producer and casts its result to a ViewModelStoreOwner, on every call.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider4(
  private val provider: ViewModelStoreOwnerProducer
) : Function0<ViewModelStoreOwner> {
  override fun invoke(): ViewModelStoreOwner = (provider() as ViewModelStoreOwner)
}
