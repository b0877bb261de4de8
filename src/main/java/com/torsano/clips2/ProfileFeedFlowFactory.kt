/*
 * Builds a ProfileFeed for one profile ID whose profile flow is a callbackFlow over the profile
 * local store, reached through the repository's prefs data source.
 */
package com.torsano.clips2

import com.torsano.clipfeed.CategoryFollowStore
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.clipfeed.ProfileFeed
import com.torsano.profile.ProfileFlowSource
import com.torsano.callback.ClipsRepositoryMarker
import kotlinx.coroutines.flow.callbackFlow

/**
 * Creates the profile feed for a profile ID.
 */
internal class ProfileFeedFlowFactory(
    private val clipsRepository: ClipsRepositoryMarker,
) {
    fun observeProfileFeed(profileId: String): ProfileFeed {
        // Both casts must hold: the marker must be a ClipFeedRepository and its prefs data source
        // a CategoryFollowStore, or ClassCastException is thrown.
        val store = (clipsRepository as ClipFeedRepository).prefsDataSource as CategoryFollowStore
        return ProfileFeed(
            profile =
                callbackFlow(
                    ProfileFlowSource(store.profileLocalStore),
                ),
            profileId = profileId,
        )
    }
}
