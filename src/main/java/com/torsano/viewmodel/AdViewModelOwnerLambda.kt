package com.torsano.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/** The banner ad page's view model lives in the page fragment's own store: one per ad page. */
internal class AdViewModelOwnerLambda(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}
