/*
 * Gives lazy access to a ViewModelStore: the owner is resolved from the Lazy on first call and the
 * store is returned untyped.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class UntypedViewModelStoreLambda(val viewModelLazy: Lazy<ViewModelStoreOwner>) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return viewModelLazy.value.viewModelStore
    }
}
