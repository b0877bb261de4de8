/*
 * Builds a ClipFollowViewModel for one clip. It takes the scope id, clip and tracker given at
 * construction and the follow services resolved from the injected dependencies. Those services are
 * reached through a delegate and fetched only when create is called.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ads.ScopeId
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.follow.FollowRepository
import com.torsano.follow.FollowStore
import com.torsano.parcel.Clip
import com.torsano.tracking.ClipViewTracker

internal class ClipFollowViewModelFactory2(
    private val dependencies: ClipFollowAssistedFactory,
    private val scopeId: ScopeId,
    private val clip: Clip,
    private val tracker: ClipViewTracker,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val resolvedScope: ScopeId =
            scopeId

        // The cast throws ClassCastException unless dependencies also implements
        // ClipFollowFactoryProvider.
        val followDeps: ClipFollowDelegate =
            (dependencies as ClipFollowFactoryProvider).delegate

        // Each service is pulled through get() on every create call rather than held by the
        // factory.
        val repository: FollowRepository =
            followDeps.repository.get()

        val stateStore: FollowStore =
            followDeps.stateStore.get()

        val statusUpdater: UserAttributes =
            followDeps.statusUpdater.get()

        // modelClass is never checked, so callers must request ClipFollowViewModel or a supertype
        // of it.
        return ClipFollowViewModel(
            resolvedScope,
            clip,
            tracker,
            repository,
            stateStore,
            statusUpdater,
        ) as T
    }
}
