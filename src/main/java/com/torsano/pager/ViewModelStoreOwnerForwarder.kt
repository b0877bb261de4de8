/*
 * Returns whatever owner the wrapped function yields, calling it anew on every invoke.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerForwarder(
    private val provider: () -> ViewModelStoreOwner
) {

    operator fun invoke(): ViewModelStoreOwner = provider()
}
