/*
 * Returns the ViewModelStore of a lazily resolved owner, forcing the lazy on the first invocation.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda2(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore =
        viewModelLazy.value.viewModelStore
}
