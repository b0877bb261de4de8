/*
 * Casts an untyped producer's result to ViewModelStoreOwner; a result of any other type throws
 * ClassCastException.
 */
package com.torsano.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerLambda(val producer: () -> Any?) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }
}
