/*
 * When a categories selection is pending but following is off, removes every FollowableCategories
 * page and clears the pending selection; otherwise changes nothing.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun resetFollowableState(
    followingEnabled: Boolean,
    pageTypes: SnapshotStateList<EmbeddedClipsPageType>,
    pendingState: MutableState<FollowableCategoriesState?>,
) {
    if (pendingState.value != null && !followingEnabled) {
        pageTypes.removeAll { it is EmbeddedClipsPageType.FollowableCategories }
        pendingState.value = null
    }
}
