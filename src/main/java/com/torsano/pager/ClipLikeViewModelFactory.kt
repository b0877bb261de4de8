/*
 * Builds a ClipLikeViewModel from the scope, clip and tracker given at construction, whatever
 * model class create is asked for.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.parcel.Clip
import com.torsano.ads.ScopeId
import com.torsano.tracking.ClipViewTracker

class ClipLikeViewModelFactory(
  private val component: ClipLikeViewModelComponent,
  private val scope: ScopeId,
  private val dataSource: Clip,
  private val tracker: ClipViewTracker
) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // Callers must request ClipLikeViewModel or one of its supertypes, or the unchecked cast fails
    // where the result is used.
    @Suppress("UNCHECKED_CAST")
    return ClipLikeViewModel(scope, dataSource, tracker) as T
  }
}
