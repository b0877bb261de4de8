/*
 * ViewModel factory that builds a ClipPlayerViewModel from its stored clip, data source and scope
 * component.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.config.ScopeComponent
import com.torsano.parcel.Clip

class AdViewModelFactory(
        private val viewModelProvider: AdProvider,
        private val clip: Clip,
        private val dataSource: CategoryFilterParams,
        private val adRepository: ScopeComponent
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        (viewModelProvider as AdProviderImpl).creator!!
        // The requested modelClass is not consulted and each call constructs a fresh instance; the
        // cast to T is unchecked, so the requested type must be one ClipPlayerViewModel can be
        // assigned to.
        return ClipPlayerViewModel(clip, dataSource, adRepository) as T
    }
}
