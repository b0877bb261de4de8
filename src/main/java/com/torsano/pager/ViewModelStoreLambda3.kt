/*
 * Returns the view model store of a lazily obtained owner, which is created on the first call if
 * needed.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda3(private val lazyViewModel: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore {
    return lazyViewModel.value.viewModelStore
  }
}
