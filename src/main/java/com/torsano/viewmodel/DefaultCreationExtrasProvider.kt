/*
 * Supplies ViewModel creation extras from an owner resolved lazily: the owner's default extras
 * when it has a default factory, otherwise CreationExtras.Empty.
 */
package com.torsano.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class DefaultCreationExtrasProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading value resolves the Lazy here, on each call, not when this provider is built.
        val owner = lazyOwner.value

        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
