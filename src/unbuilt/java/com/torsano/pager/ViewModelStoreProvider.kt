/*
 * Supplies a ViewModelStoreOwner by invoking the producer and casting its result, which throws on
 * any other type.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val from: ViewModelOwnerProducer
) : () -> ViewModelStoreOwner {
    override fun invoke() = from.invoke() as ViewModelStoreOwner
}
