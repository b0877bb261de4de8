/*
 * Returns a ClipFollowViewModel for any requested class. It combines the normalized data source,
 * the clip and its view tracker with a follow repository, use case and storage taken from the
 * assisted factory's providers.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ads.DataSourceIdentifier
import com.torsano.parcel.Clip
import com.torsano.tracking.ClipViewTracker

internal class ClipFollowViewModelFactory(
    private val dependencies: AssistedViewModelFactory<ClipFollowViewModel>,
    private val clipDataSource: DataSourceIdentifier,
    private val clip: Clip,
    private val clipTracker: ClipViewTracker,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val dataSource = clipDataSource.normalized()
        // The cast requires the dependencies to be a ClipFollowAssistedFactoryImpl, and each
        // provider's get() is called once per create.
        val providers = (dependencies as ClipFollowAssistedFactoryImpl).delegate
        return ClipFollowViewModel(
            dataSource,
            clip,
            clipTracker,
            providers.followRepoProvider.get(),
            providers.followUseCaseProvider.get(),
            providers.followStorageProvider.get(),
        ) as T
    }
}
