package com.torsano.clipfeed

import kotlinx.coroutines.flow.Flow

/** A profile's feed: its id and the categories the user follows ([profile]). */
internal class ProfileFeed(
    val profile: Flow<Set<String>>,
    val profileId: String,
)
